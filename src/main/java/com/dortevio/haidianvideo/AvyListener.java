package com.dortevio.haidianvideo;

/**
 * The interface is package-private, so only classes in com.dortevio.haidianvideo can implement
 * these player callbacks.
 */
interface AvyListener {
        /// when player resized, impl this function
        public void onResizedComplete(int width,int height);
        public void OnStartPlay();

        /**
        * when playback complete, impl this function
        */
        public void OnPlayComplete();

       /**
        * when have error about native playback, impl this function
        * @param what error type
        * @param param1 detail
        * @param param2	 detail
        */
        public void onError(int what, int param1, int param2);
        public void onInDotTime(int iTime);
    };
