// Stand-in for the image loader bundled in the Baijia SDK: receives a loaded image.
package com.baijiayun.glide.request.target;

import com.baijiayun.glide.request.transition.Transition;

public abstract class SimpleTarget<R> {
    public abstract void onResourceReady(R resource, Transition<? super R> transition);
}
