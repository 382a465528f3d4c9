// Stand-in for the vendor WebRTC SDK (com.baijiayun): reads a texture back as I420; there is no GL here, so the result is a black frame of the texture's size.
package com.baijiayun;

import java.nio.ByteBuffer;

public class YuvConverter {
    public VideoFrame.I420Buffer convert(VideoFrame.TextureBuffer texture) {
        return JavaI420Buffer.allocate(texture.getWidth(), texture.getHeight());
    }

    static final class JavaI420Buffer implements VideoFrame.I420Buffer {
        private final int width;
        private final int height;
        private final ByteBuffer y;
        private final ByteBuffer u;
        private final ByteBuffer v;

        private JavaI420Buffer(int width, int height) {
            this.width = width;
            this.height = height;
            int chroma = ((width + 1) / 2) * ((height + 1) / 2);
            y = ByteBuffer.allocateDirect(width * height);
            u = ByteBuffer.allocateDirect(chroma);
            v = ByteBuffer.allocateDirect(chroma);
        }

        static JavaI420Buffer allocate(int width, int height) {
            return new JavaI420Buffer(width, height);
        }

        @Override
        public ByteBuffer getDataY() {
            return y.slice();
        }

        @Override
        public ByteBuffer getDataU() {
            return u.slice();
        }

        @Override
        public ByteBuffer getDataV() {
            return v.slice();
        }

        @Override
        public int getStrideY() {
            return width;
        }

        @Override
        public int getStrideU() {
            return (width + 1) / 2;
        }

        @Override
        public int getStrideV() {
            return (width + 1) / 2;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public VideoFrame.I420Buffer toI420() {
            return this;
        }

        /**
         * retain and release do nothing here; WebRTC's JavaI420Buffer counts references and runs
         * its release callback when the count reaches zero.
         */
        @Override
        public void retain() {
        }

        @Override
        public void release() {
        }
    }
}
