/*
 * Serializable holder of a response code, a default avatar and a list of lector items, each with a
 * name and an avatar, all kept in public fields.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.io.Serializable;
import java.util.List;

public class TeacherM implements Serializable {
    public int response_code;
    public String default_avatar;
    public List<TeacheItem> lectors;

    public static class TeacheItem implements Serializable {
        public String avatar;
        public String name;



        /**
         * Only name decides equality, so items named "A" with different avatars are equal and hash
         * alike; any non-TeacheItem falls through to identity comparison, which cannot match.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            else if (obj instanceof TeacheItem) {
                TeacheItem item = (TeacheItem) obj;
                return name == null ? item.name == null : name.equals(item.name);
            }
            else {
                return super.equals(obj);
            }
        }

        @Override
        public int hashCode() {
            return name == null ? 0 : name.hashCode();
        }
    }
}
