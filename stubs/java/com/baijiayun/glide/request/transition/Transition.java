// Stand-in for the image loader bundled in the Baijia SDK: how a loaded image is shown.
package com.baijiayun.glide.request.transition;

public interface Transition<R> {
}
