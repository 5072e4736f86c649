// Stand-in for tv.jdlive.media.example.widget.media.control.IMediaPlayerControl (JD live media player, not served by
// any registry).
package tv.jdlive.media.example.widget.media.control;

/**
 * Control of the video view's player; holds the options the player is opened with.
 */
public interface IMediaPlayerControl {

    /**
     * Options for opening a stream. Android's own player, which the stand-in video view uses, has
     * no such settings, so the view only keeps them.
     */
    class PlayerOptions {

        private boolean usingMediaCodec;
        private boolean live;
        private int maxCachedDuration;
        private boolean frameDrop;
        private int bufferDuration;
        private int probeSize;
        private int analyzeDuration;
        private int maxBufferSize;

        public void setUsingMediaCodec(boolean usingMediaCodec) {
            this.usingMediaCodec = usingMediaCodec;
        }

        public void setLive(boolean live) {
            this.live = live;
        }

        /**
         * Milliseconds of stream a live player may lag behind before it drops frames.
         */
        public void setMaxCachedDuration(int maxCachedDuration) {
            this.maxCachedDuration = maxCachedDuration;
        }

        public void setFrameDrop(boolean frameDrop) {
            this.frameDrop = frameDrop;
        }

        /**
         * Milliseconds buffered before playback starts.
         */
        public void setBufferDuration(int bufferDuration) {
            this.bufferDuration = bufferDuration;
        }

        /**
         * Bytes read to find the stream format.
         */
        public void setProbeSize(int probeSize) {
            this.probeSize = probeSize;
        }

        /**
         * Microseconds of stream analysed to find the stream format.
         */
        public void setAnalyzeDuration(int analyzeDuration) {
            this.analyzeDuration = analyzeDuration;
        }

        /**
         * Largest number of bytes the player buffers.
         */
        public void setMaxBufferSize(int maxBufferSize) {
            this.maxBufferSize = maxBufferSize;
        }
    }
}
