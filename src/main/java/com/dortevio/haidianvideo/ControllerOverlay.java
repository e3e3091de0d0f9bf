package com.dortevio.haidianvideo;

import android.view.View;

interface ControllerOverlay {
    interface Listener {
        void onPlayPause();
        void onSeekStart();
        void onSeekMove(int time);
        void onSeekEnd(int time);
        void onShown();
        void onHidden();
        void onReplay();       
        void onVolume();        
        void onDelete();
        void onLoading();
        void onPlaying();
        void onModeChange();
        void onCancel();
        void onShowLecture();
        void onSeekInDotTime(int totaltime,int indottime);
    }

    void setListener(Listener listener);

    void setCanReplay(boolean canReplay);
    /**
     * Get ControllerOverlay root View 
     * Get the ControllerOverlay's layout.
     */
    View getView();
    void show();
    void showPlaying();
    void showPaused();
    void showEnded();
    void showLoading();
    /**
     * Show an error message on the controller overlay
     * @param message      String ;Content can be displayed the error message text.
     */
    void showErrorMessage(String message);
    void  hide();
    void setTimes(int currentTime, int totalTime);
    void resetTime();
    void showDelete();
    void cancelDelete();
    void resetState();
    boolean isErrorState();
}
