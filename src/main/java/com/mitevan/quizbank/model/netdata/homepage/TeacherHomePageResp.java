/*
 * Groups many sections of one response (carousel, mock groups, paper lists, assessment, live
 * course, open class, hierarchy tree, exam info) with a code, a comment flag and a notify counter.
 * Although it implements Parcelable, writeToParcel and the Parcel constructor carry only
 * response_code, latest_notify and has_comments, in that order, so every other field comes back at
 * its default null or false after a round trip. Mock_gufen, MockBean and Mock are static nested
 * classes, while OpenClass, Paper, InstitutionMock and GuFen are inner classes that need an
 * enclosing instance to be created.
 */
package com.mitevan.quizbank.model.netdata.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.model.netdata.CarouselM;
import com.mitevan.quizbank.model.netdata.exam.ExamItemModel;
import com.mitevan.quizbank.model.netdata.mock.GufenM;

import java.util.ArrayList;
import java.util.List;

public class TeacherHomePageResp implements Parcelable {

    private int response_code;
    private List<CarouselM> carousel;
    private Mock_gufen mock_gufen;
    private ArrayList<Paper> paper_list;
    private AssessmentM assessment;
    private InstitutionMock institution_mock;
    private PaperM paper;
    private LiveCourseM live_course;
    private OpenClass openclass;
    private ArrayList<TreeRespBean> hierarchy;
    private String gufen;
    private ExamItemModel exam_info;
    private boolean has_comments;
    private int latest_notify;

    /**
     * Reads in exactly the order writeToParcel writes: two ints, then one byte for the boolean;
     * changing either side alone shifts every later value.
     */
    protected TeacherHomePageResp(Parcel in) {
        response_code = in.readInt();
        latest_notify = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        has_comments = in.readByte() != 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<TeacherHomePageResp> CREATOR = new Creator<TeacherHomePageResp>() {
        @Override
        public TeacherHomePageResp createFromParcel(Parcel in) {
            return new TeacherHomePageResp(in);
        }

        @Override
        public TeacherHomePageResp[] newArray(int size) {
            return new TeacherHomePageResp[size];
        }
    };

    /**
     * Non-static, so code outside this class needs an existing response to create one, as in
     * resp.new OpenClass().
     */
    public class OpenClass {
        private int id;
        private String name;

        public String getName() {
            return name;
        }

        /**
         * id has neither setter nor getter.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Holds area_id, name and count, each with a getter and setter; as an inner class it needs an
     * enclosing instance, like OpenClass.
     */
    public class Paper {
        private int area_id;
        private String name;
        private int count;

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Keeps papers as a single String rather than a collection, so splitting or parsing it is left
     * to callers.
     */
    public class InstitutionMock {
        private String name;
        private String papers;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPapers() {
            return papers;
        }

        public void setPapers(String papers) {
            this.papers = papers;
        }
    }

    /**
     * Static, so instances can be made without a response object; Mock_gufen holds two of these.
     */
    public static class MockBean {
        private int id;
        private String name;
        private String papers;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPapers() {
            return papers;
        }

        public void setPapers(String papers) {
            this.papers = papers;
        }
    }

    /**
     * Static holder for a single papers string.
     */
    public static class Mock {
        private String papers;

        public String getPapers() {
            return papers;
        }

        public void setPapers(String papers) {
            this.papers = papers;
        }
    }

    /**
     * Static group of a mock MockBean, a shenlun_mock MockBean and a GufenM; the shenlun accessors
     * drop the underscore from the field name.
     */
    public static class Mock_gufen {
        private MockBean mock;
        private MockBean shenlun_mock;
        private GufenM gufen;

        public MockBean getMock() {
            return mock;
        }

        public MockBean getShenlunMock() {
            return shenlun_mock;
        }

        public GufenM getGufen() {
            return gufen;
        }

        public void setMock(MockBean mock) {
            this.mock = mock;
        }

        public void setShenlunMock(MockBean shenlun_mock) {
            this.shenlun_mock = shenlun_mock;
        }

        public void setGufen(GufenM gufen) {
            this.gufen = gufen;
        }
    }

    /**
     * Inner class holding a name; the response's own gufen field is a plain String, not this type.
     */
    public class GuFen {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public AssessmentM getAssessment() {
        return assessment;
    }

    /**
     * Getters return stored references directly, so a caller that edits a returned list edits this
     * object.
     */
    public List<CarouselM> getCarousel() {
        return carousel;
    }

    public int getResponse_code() {
        return response_code;
    }

    public Mock_gufen getMock_gufen() {
        return mock_gufen;
    }

    public ArrayList<Paper> getPaper_list() {
        return paper_list;
    }

    public InstitutionMock getInstitution_mock() {
        return institution_mock;
    }

    public PaperM getPaper() {
        return paper;
    }

    public LiveCourseM getLive_course() {
        return live_course;
    }

    public OpenClass getOpenclass() {
        return openclass;
    }

    public ArrayList<TreeRespBean> getHierarchy() {
        return hierarchy;
    }

    public String getGufen() {
        return gufen;
    }

    public void setHierarchy(ArrayList<TreeRespBean> hierarchy) {
        this.hierarchy = hierarchy;
    }

    /**
     * exam_info has no setter in this class, so it can only be read here.
     */
    public ExamItemModel getExam_info() {
        return exam_info;
    }

    public boolean isHas_comments() {
        return has_comments;
    }

    /**
     * Only the Parcel constructor assigns latest_notify; there is no setter for it.
     */
    public int getLatest_notify() {
        return latest_notify;
    }

    public void setPaper(PaperM paper) {
        this.paper = paper;
    }

    public void setAssessment(AssessmentM assessment) {
        this.assessment = assessment;
    }

    public void setInstitution_mock(InstitutionMock institution_mock) {
        this.institution_mock = institution_mock;
    }

    public void setPaper_list(ArrayList<Paper> paper_list) {
        this.paper_list = paper_list;
    }

    public void setMock_gufen(Mock_gufen mock_gufen) {
        this.mock_gufen = mock_gufen;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setCarousel(List<CarouselM> carousel) {
        this.carousel = carousel;
    }

    public void setLive_course(LiveCourseM live_course) {
        this.live_course = live_course;
    }

    public void setOpenclass(OpenClass openclass) {
        this.openclass = openclass;
    }

    public void setGufen(String gufen) {
        this.gufen = gufen;
    }

    public void setHas_comments(boolean has_comments) {
        this.has_comments = has_comments;
    }

    /**
     * Returns 0 because nothing written to the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: response_code, latest_notify, then has_comments
        // as one byte of 1 or 0; lists, nested objects, gufen and exam_info are not written.
        dest.writeInt(response_code);
        dest.writeInt(latest_notify);
        dest.writeByte((byte) (has_comments ? 1 : 0));
    }
}
