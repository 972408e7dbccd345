package unnamed;

import unnamed.ImageRecord;

interface IMusicPlayerService {
    boolean isPaused();
    void play();
    void stop();
    void pause();
    String getTitle();
    String getPath();
    int getIndex();
    int getShuffleMode();
    boolean isPlaying();
    void seekTo(int index);
    void setShuffle(boolean shuffling);
    boolean isShuffling();
    boolean isLooping();
    boolean isRepeating();
    long getPosition();
    long getDuration();
    void restart();
    boolean addSegment(String bookkey, String path, long startMS, long endMS, int selectedChapterIdx, int LoadedPosition);
    boolean addToPlaylist(String bookkey, String path, int startMillis);
    String[] getPlaylist();
    int getState();
    boolean setLoopRange(int chapterIdx, int bookmarkPosition);
    boolean setTimeRange(long segStarttime, long segEndtime, int chIndex);
    void skipNext();
    void skipPrevious();
    void setVolume(int seekTo);
    boolean removeTrack(String bookkey);
    void clearQueue();
    void rewind();
    int getQueueSize();
    int getProgress();
    String getArtist();
    String getAlbum();
    int getVolume();
    int getRepeatMode();
    ImageRecord getCurrentTrack();
}
