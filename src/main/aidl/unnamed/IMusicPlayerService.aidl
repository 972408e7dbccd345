package unnamed;

import unnamed.ImageRecord;

interface IMusicPlayerService {
    boolean resume();
    void pause();
    void playPrevious();
    void playNext();
    String getCurrentImageName();
    String getChapterTitle();
    int getPlayingChapterId();
    int getChapterIndex();
    boolean isPlaying();
    void playChapterAt(int index);
    void setShuffle(boolean shuffling);
    boolean isTrackStarted();
    boolean isPlaylistReady();
    boolean isRepeating();
    long getStartPoint();
    long getStopPoint();
    void restoreVolume();
    boolean loadPlaylist(String bookkey, String chapterTitle, long startMS, long endMS, int highlightId, int bookmarkId);
    boolean playBookmark(String bookkey, String chapterTitle, int startMillis);
    String[] getPlaylist();
    int getRepeatMode();
    boolean addBookmark(int positionMs, int chapterIndex);
    boolean addHighlight(long segStarttime, long segEndtime, int chIndex);
    void stopPlayback();
    void shutdown();
    void seekTo(int positionMs);
    boolean hasImages(String bookkey);
    void toggleRepeatOne();
    void cycleRepeatMode();
    int getHighlightId();
    int getBookmarkId();
    String getChapterLength();
    String getTrackFilePath();
    int getDuration();
    int getCurrentPosition();
    ImageRecord getCurrentImage();
}
