/*
 * Runs audiobook playback as a bound Android service: clients call the IMusicPlayerService binder,
 * which routes control into playChapter and shares playback state with it through fields, several
 * of them static. The playlist is loaded from AudioBookDatabase by loadPlaylist, and each chapter
 * is played from a file under the app's external files directory with a single reused MediaPlayer.
 * A file that is missing, or that is really a directory, makes playChapter call itself on the next
 * or previous chapter, in the direction set by skippingBack. Completion and seek callbacks drive
 * auto-advance and a muted re-seek to the bookmark position. Phone and headset receivers pause
 * playback through onStartCommand.
 */
package com.renmebex.reiki_music_free.musicplayer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.renmebex.reiki_music_free.ChapterListActivity;
import com.renmebex.reiki_music_free.R;
import com.renmebex.reiki_music_free.receivers.PhoneStateReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioBookDatabase;
import unnamed.Chapter;
import unnamed.ChapterItem;
import unnamed.FileUtilities;
import unnamed.HeadsetReceiver;
import unnamed.IMusicPlayerService;
import unnamed.ImageRecord;
import unnamed.NotificationHelper;
import unnamed.PlaybackPolicy;
import unnamed.TimeConverter;

public class MusicPlayerService extends Service implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnSeekCompleteListener {
	/**
	 * One player instance serves every chapter; playChapter calls reset on it before each new data
	 * source, and onDestroy releases it.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Created here with new, so calls such as setLabelForType and updateTrackTitle go to this
	 * instance and not to any activity the system has started.
	 */
	MusicPlayerActivity activity = new MusicPlayerActivity();
	/**
	 * playing becomes true only after playChapter starts a chapter successfully, and pause does
	 * not clear it, so it means "a chapter has been started". pausedByCall only stores the value
	 * passed to setShuffle, which isRepeating returns.
	 */
	boolean playing, prepared, pausedByCall, pauseAudio, storageReady;
	boolean pausedByUser = false;
	Chapter[] playlist;
	/**
	 * Static, so the ready state is shared by every instance of the service and outlives any one
	 * instance.
	 */
	static boolean playlistReady;
	Chapter currentChapter;
	String bookId;
	AudioBookDatabase db = new AudioBookDatabase(this);
	/**
	 * bookmarkPositionMs is where playChapter seeks after start and the target onSeekComplete
	 * keeps seeking to. A non-zero highlightEndMs switches the notification label from "Bookmark"
	 * to "HighLight".
	 */
	long bookmarkPositionMs = 0, highlightEndMs = 0;
	/**
	 * Direction used when a chapter file is missing: true walks backwards, false forwards.
	 * playChapter resets it to false once a chapter starts.
	 */
	boolean skippingBack = false;
	/**
	 * Guards the repeat-all wrap in playChapter's missing-file handling so that only one wrap
	 * happens per chain of recursive calls.
	 */
	boolean wrappedAround = false;
	/**
	 * Returns the music stream volume as a float, or 0 if the AudioManager lookup throws; callers
	 * pass it straight to MediaPlayer.setVolume.
	 */
	private float currentVolume() {
		float curVolume = 0;
		try {
			AudioManager audio = (AudioManager)
					getSystemService(Context.AUDIO_SERVICE);
			curVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			Log.d("Music Player Service", "Current volume---" + curVolume);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return curVolume;
	}
	NotificationHelper notifier;
	FileUtilities storageChecker = new FileUtilities();
	boolean stopRequested = false;
	BroadcastReceiver headsetReceiver = new HeadsetReceiver(), phoneStateReceiver = new PhoneStateReceiver();
	TimeConverter timeConverter = new TimeConverter();
	PlaybackPolicy playbackPolicy = new PlaybackPolicy();
	int repeatMode = 0;//0 => play in order, 1 => repeat all, 2 => repeat one
	ImageRecord currentImage;
	/**
	 * Binder handed out by onBind; every client request runs through these methods and changes the
	 * shared fields below.
	 */
	private final IMusicPlayerService.Stub binder = new IMusicPlayerService.Stub() {
		@Override
		public boolean resume() {
			try {
				// Only a player that is not running can be resumed; when it is already running the
				// method returns false.
				if (!mediaPlayer.isPlaying()) {
					// A chapter was started and then paused: continue it in place, unless the last
					// chapter sits exactly at its end.
					if (playlistReady && playing) {
						int currPos = mediaPlayer.getCurrentPosition();
						if (currentIndex == chapters.length
								- 1 && currPos == mediaPlayer
								.getDuration()) {
							Toast.makeText(
									getApplicationContext(),
									"Last Track",
									Toast.LENGTH_SHORT).show();
							return false;
						}
						mediaPlayer.seekTo(currPos);
						mediaPlayer.start();
						pausedByUser = false;
						return true;
					}
					// Playlist is loaded but nothing has been started yet, so the chapter at
					// currentIndex is started from scratch.
					if (playlistReady) {
						playChapter(currentIndex);
						pausedByUser = false;
						return true;
					}
					return false;
				} else {
					return false;
				}
			} catch (Exception e) {
				Log.d("Music Player Service", "1 Unexpected Error : " + e.getMessage());
				return false;
			}
		}

		@Override
		public void pause() {
			mediaPlayer.pause();
			pausedByUser = true;
		}

		@Override
		public void playPrevious() {
			// Set before playChapter so that, if the previous file is missing, the skip keeps
			// moving backwards.
			skippingBack = true;
			if (currentIndex > 0) {
				playChapter(currentIndex - 1);
				Log.d("Success",
						"Playing previous Chapter... Index no : "
								+ currentIndex);
			} else {
				// At index 0, only repeat-all wraps to the last chapter; the other modes show a
				// toast.
				if(repeatMode == 1) {//repeat all mode
					playChapter(chapters.length - 1);
				} else {
					Toast.makeText(getApplicationContext(),
							"First Track",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void playNext() {
			// Forward direction, so missing files make playChapter skip ahead.
			skippingBack = false;
			if (currentIndex < chapters.length - 1) {
				playChapter(currentIndex + 1);
				Log.d("Success",
						"Playing next Chapter... Index no : "
								+ currentIndex);
			} else {
				if(repeatMode == 1) {//repeat all mode
					playChapter(0);
				} else {
					Toast.makeText(getApplicationContext(),
							"Last Track",
							Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		public String getCurrentImageName() {
			// Same scan as refreshCurrentImage, but it returns the name of the first image whose
			// window, from toMillis(getImagePath) to toMillis(getCredit), contains the current
			// position. Example: a window of 60000–90000 ms at position 75000 matches.
			currentImage = null;
			if(chapterImages != null) {
				for(ImageRecord image : chapterImages) {
					if(mediaPlayer.getCurrentPosition() >= timeConverter.toMillis(image.getImagePath()) && mediaPlayer.getCurrentPosition() <= timeConverter.toMillis(image.getCredit())) {
						currentImage = image;
						return image.getImageName();
					}
				}
			}
			// No window matched, so a placeholder record with id 0 and the chapter title is
			// stored, and null is returned.
			if(currentImage == null) {
				currentImage = new ImageRecord(0, bookId, chapters[currentIndex].chapter.getTitle(), "", "", "", "");
			}
			return null;
		}

		@Override
		public String getChapterTitle() {
			try {
				if (playlistReady) {
					return chapters[currentIndex].chapter
							.getTitle();
				} else {
					return null;
				}
			} catch (Exception e) {
				Log.d("Music Player Service", "EXCEPTION : " + e);
				return null;
			}
		}

		@Override
		public int getPlayingChapterId() {
			// -1 means no chapter has been started or no playlist is loaded.
			if (playlistReady && playing) {
				return currentChapter.getId();
			}
			return -1;
		}

		@Override
		public int getChapterIndex() {
			if (playlistReady) {
				return currentIndex;
			} else {
				return -1;
			}
		}

		@Override
		public boolean isPlaying() {
			try {
				return mediaPlayer.isPlaying() ? true
						: false;
			} catch (Exception e) {
				Log.d("Music Player Service", "EXCEPTION: " + e.getMessage());
				return false;
			}

		}

		@Override
		public void playChapterAt(int index) {
			if (playlistReady) {
				playChapter(index);
			} else {
				Toast.makeText(
						getApplicationContext(),
						"Error occured while loading playlist, Please try again.",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void setShuffle(boolean shuffling) {
			// The value is kept in pausedByCall, and isRepeating reads it back.
			pausedByCall = shuffling;
		}

		@Override
		public boolean isTrackStarted() {
			return playing;
		}

		@Override
		public boolean isPlaylistReady() {
			if (playlistReady) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean isRepeating() {
			return pausedByCall;
		}

		@Override
		public long getStartPoint() {
			return bookmarkPositionMs;
		}

		@Override
		public long getStopPoint() {
			return highlightEndMs;
		}

		// Resets both channels to the stream volume, for example after onSeekComplete has muted
		// the player.
		@Override
		public void restoreVolume() {
			mediaPlayer.setVolume(currentVolume(), currentVolume());
		}

		// Has two modes. A non-zero startMS or endMS loads the single named chapter for bookmark
		// or highlight playback. Otherwise the whole book is loaded and currentIndex points at the
		// chapter whose title matches.
		@Override
		public boolean loadPlaylist(String bookkey, String chapterTitle, long startMS,
				long endMS, int highlightId, int bookmarkId) {
			try {
				// Example: startMS=45000 and endMS=0 gives a one-item playlist, and the stored
				// highlight and bookmark ids come from the arguments.
				if (startMS > 0 || endMS > 0) {
					Chapter selectedChapter = db.getChapter(chapterTitle,
							bookkey);
					if (selectedChapter != null) {
						chapters = new ChapterItem[1];
						chapters[0] = new ChapterItem(
								selectedChapter);
						Log.d("Music Player Service",
								"Got playlist:" + chapters[0].chapter.getTitle() + "...."
										+ chapters[chapters.length - 1].chapter.getTitle());
						playlistReady = true;
						loadedHighlightId = highlightId;
						loadedBookmarkId = bookmarkId;
					} else {
						playlistReady = false;
					}
				} else {
					// In whole-book mode loadedHighlightId and loadedBookmarkId keep their earlier
					// values.
					playlist = db.getChapters(bookkey);
					// a whole-book playlist keeps no bookmark or highlight offsets
					startMS = 0;
					endMS = 0;
					if (playlist != null && playlist.length > 0) {
						chapters = new ChapterItem[playlist.length];
						// The title match ignores case and the last match wins; if no title
						// matches, currentIndex keeps its earlier value.
						for (int k = 0; k < playlist.length; k++) {
							chapters[k] = new ChapterItem(playlist[k]);
							if (chapterTitle.equalsIgnoreCase(playlist[k].getTitle())) {
								currentIndex = k;
							}
						}
						Log.d("Music Player Service", "Got playlist:"
								+ chapters[0].chapter.getTitle() + "...."
								+ chapters[chapters.length - 1].chapter
										.getTitle());
						playlistReady = true;
					} else {
						playlistReady = false;
					}
				}
			} catch (Exception e) {
				Log.d("Music Player Service", "Error : " + e.getMessage());
				playlistReady = false;
			}
			// Stored after both branches, so the offsets playChapter reads always come from this
			// call.
			bookId = bookkey;
			bookmarkPositionMs = startMS;
			highlightEndMs = endMS;
			return playlistReady;
		}

		@Override
		public boolean playBookmark(String bookkey, String chapterTitle,
				int startMillis) {
			// Routing depends on three checks: whether the playlist is ready, whether the book key
			// matches the loaded book (ignoring case), and whether the title differs from the
			// current chapter.
			if (playlistReady) {
				if (bookkey.equalsIgnoreCase(bookId)) {
					if (currentChapter == null
							|| !chapterTitle.equals(currentChapter.getTitle()
									.toString())) {
						// Searches the loaded chapters for an exact title match; it returns false
						// if none matches, or if playChapter did not set playing.
						for (int idx = 0; idx < chapters.length; idx++) {
							if (chapterTitle.equals(chapters[idx].chapter
									.getTitle())) {
								playChapter(idx);
								if (playing) {
									Toast toast = Toast
											.makeText(
													getApplicationContext(),
													"Playing Bookmark : "
															+ chapters[idx].chapter
																	.getTitle(),
													Toast.LENGTH_SHORT);
									toast.show();
									return true;
								} else {
									return false;
								}
							}
						}
						return false;
					} else {
						// The title matches the current chapter: playback is restarted, then moved
						// to startMillis, and the seek completes through onSeekComplete.
						playChapter(0);
						if (!mediaPlayer.isPlaying()) {
							mediaPlayer.start();
						}
						mediaPlayer.seekTo(startMillis);
						Toast toast = Toast.makeText(
								getApplicationContext(),
								"Playing Bookmark : "
										+ currentChapter
												.getTitle(),
								Toast.LENGTH_SHORT);
						toast.show();
						return true;
					}
				} else {
					playChapter(0);
					if (playing) {
						Toast toast = Toast
								.makeText(
										getApplicationContext(),
										"Playing Bookmark : "
												+ chapters[currentIndex].chapter
														.getTitle(),
										Toast.LENGTH_SHORT);
						toast.show();
						return true;
					} else {
						return false;
					}
				}
			} else {
				// With no ready playlist, playChapter only shows the "Playlist is not ready."
				// toast, so the result depends on whether playing was already set.
				playChapter(0);
				if (playing) {
					return true;
				} else {
					return false;
				}
			}
		}

		@Override
		public String[] getPlaylist() {
			try {
				if (playlistReady) {
					// Returns six strings in a fixed order: current index, chapter title, book id,
					// start offset, end offset and app version. Callers index into this array by
					// position.
					return new String[] {
							currentIndex + "",
							chapters[currentIndex].chapter.getTitle(),
							bookId,
							bookmarkPositionMs + "",
							highlightEndMs + "",
							chapters[currentIndex].chapter.getAppVersion() + "" };
				} else {
					return null;
				}
			} catch (Exception e) {
				Log.d("Music Player Service", "EXCEPTION : " + e);
				return null;
			}

		}

		@Override
		public int getRepeatMode() {
			return repeatMode;
		}

		@Override
		public boolean addBookmark(int positionMs, int chapterIndex) {
			// Refuses unless a chapter has been started; duplicates are checked by chapter id and
			// position before inserting.
			if (playlistReady && playing) {
				if (!db.isBookmarked(chapters[chapterIndex].chapter.getId(),
						positionMs)) {
					return db.insertBookmark(
							chapters[chapterIndex].chapter.getId(),
							positionMs, chapters[chapterIndex].chapter.getTitle(),
							chapters[chapterIndex].chapter.getBookId(),
							chapters[chapterIndex].chapter.getAppVersion());
				} else {
					Toast toast = Toast.makeText(
							getApplicationContext(),
							"This bookmark already exists.",
							Toast.LENGTH_SHORT);
					toast.show();
					return false;
				}
			} else {
				return false;
			}

		}

		@Override
		public boolean addHighlight(long segStarttime, long segEndtime,
				int chIndex) {
			try {
				if (playlistReady && playing) {
					return db.insertHighlight(chapters[chIndex].chapter.getId(),
							chapters[chIndex].chapter.getBookId(), segStarttime,
							segEndtime,chapters[chIndex].chapter.getAppVersion());
				} else {
					return false;
				}
			} catch (Exception e) {
				Log.d("Music Player Service", "EXCEPTION : " + e.getMessage());
				return false;
			}
		}

		@Override
		public void stopPlayback() {
			// The notification is cancelled even when nothing is playing; playing is cleared only
			// if the player was actually running, so a paused chapter keeps the flag.
			notifier.cancelDownloadNotification();
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				playing = false;
				Log.d("Music Player Service", "Music Player Stopped");
			}
		}

		@Override
		public void shutdown() {
			chapters = null;
			playing = false;
			currentChapter = null;
			bookId = null;
			currentIndex = 0;
			playlistReady = false;
			stopForeground(true);
			stopSelf();
		}

		@Override
		public void seekTo(int positionMs) {
			// Seeks are ignored until a chapter has been started.
			if (playing) {
				mediaPlayer.seekTo(positionMs);
			}
		}

		@Override
		public boolean hasImages(String bookkey) {
			// Returns true only when the book has more than one image record.
			List images = db.getImagesByBook(bookkey);
			if (images != null && images.size() > 1) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void toggleRepeatOne() {
			if(repeatMode == 0) {
				repeatMode = 2;//repeat one
			} else if(repeatMode == 2 || repeatMode == 1) {
				repeatMode = 0;//play in order
			}
		}

		@Override
		public void cycleRepeatMode() {
			if(repeatMode == 0) {
				repeatMode = 1;//repeat all
			} else if(repeatMode == 1) {
				repeatMode = 2;//repeat one
			} else if(repeatMode == 2) {
				repeatMode = 0;//play in order
			}
		}

		@Override
		public int getHighlightId() {
			return loadedHighlightId;
		}

		@Override
		public int getBookmarkId() {
			return loadedBookmarkId;
		}

		@Override
		public String getChapterLength() {
			try {
				if (playlistReady) {
					return chapters[currentIndex].chapter
							.getLength();
				} else {
					return null;
				}
			} catch (Exception e) {
				Log.d("Music Player Service", "EXCEPTION : " + e);
				return null;
			}
		}

		@Override
		public String getTrackFilePath() {
			// Uses the same path rule as playChapter: book id folder, chapter file name and a
			// ".sof" suffix.
			File f = getExternalFilesDir(".system data/SO/android/secured/" + bookId + "/" + currentChapter.getFileName() + ".sof");
	        if(f.exists()){
	        	// A directory at the file's path is deleted and the playback flags are cleared, so
	        	// getDuration and getCurrentPosition return 0 afterwards.
	        	if(!f.isDirectory()) {
	        		return f.getAbsolutePath();
	        	} else {
	        		Toast toast = Toast.makeText(getApplicationContext(), "Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.", Toast.LENGTH_LONG);
					toast.show();
					Log.d("Music Player Service", "Buggy File(Directory) Found And Cleaned: " + f.getAbsolutePath());
					f.delete();
					playing = false;
			        prepared = false;
	        	}
	        } 
			return null;
		}

		@Override
		public int getDuration() {
			try {
				// The duration is read only from a prepared player; otherwise 0 is returned, so
				// callers never read a duration from an unprepared or reset player.
				if(playing) {
					return mediaPlayer.getDuration();
				} else if(playlistReady && prepared){
					return mediaPlayer.getDuration();
				} else {
					return 0;
				}
			} catch (Exception e) {
				Log.d("Music Player Service", "*** Unexpected Error : " + e.getMessage());
				return 0;
			}
		}

		@Override
		public int getCurrentPosition() {
			if(playing) {
				return mediaPlayer.getCurrentPosition();
			}
			return 0;
		}

		@Override
		public ImageRecord getCurrentImage() {
			refreshCurrentImage();
			return currentImage;
		}
		
	};
	
	/**
	 * Static and boxed, so the index and the chapters array are shared across service instances
	 * and survive the service being recreated.
	 */
	static Integer currentIndex = 0;
	static ChapterItem[] chapters;
	int loadedHighlightId, loadedBookmarkId;
	/**
	 * Replaced by playChapter with the current chapter's image records on each chapter change.
	 */
	static ArrayList<ImageRecord> chapterImages = new ArrayList<ImageRecord>();
	/**
	 * Broadcast only after in-order completion advances to the next chapter.
	 */
	Intent updateIntent = new Intent("com.renmebex.reiki_music_free.updateui");
	/**
	 * The first image whose time window contains the position wins; if none does, a placeholder
	 * with id 0 is used, so getCurrentImage never returns null once a chapter is loaded.
	 */
	public void refreshCurrentImage() {
		currentImage = null;
		if(chapterImages != null) {
			for(ImageRecord image : chapterImages) {
				if(mediaPlayer.getCurrentPosition() >= timeConverter.toMillis(image.getImagePath()) && mediaPlayer.getCurrentPosition() <= timeConverter.toMillis(image.getCredit())) {
					currentImage = image;
					return;
				}
			}
		}
		if(currentImage == null) {
			currentImage = new ImageRecord(0, bookId, chapters[currentIndex].chapter.getTitle(), "", "", "", "");
		}
	}
	/**
	 * Plays chapters[idx] through the sequence stop, reset, setDataSource, prepare, start, then
	 * seek to bookmark. A missing file makes it call itself on a neighbouring index. Exceptions
	 * are logged and swallowed, which can leave flags as they were before.
	 */
	public void playChapter(int idx) {
		try {
			// Checked on every call; when storage is not mounted, the branch at the end tears down
			// all playlist state and stops the service.
			storageReady = storageChecker.isExternalStorageMounted();
			if(storageReady) {
				if (mediaPlayer.isPlaying()) {
					Log.d("Music Player Service", "PLAYING");
					mediaPlayer.stop();				
				}
		        if (playlistReady) {
		        	// Reads chapters[idx] before currentIndex is updated, so an out-of-range idx
		        	// throws here and is caught by the final catch.
		        	activity.setLabelForType(chapters[idx].chapter.getAppVersion());
					currentIndex = idx;
					Log.d("Service - platAudio()",
							"playing chapter index : " + idx);
					currentChapter = chapters[idx].chapter;
					File f = getExternalFilesDir(".system data/SO/android/secured/" + bookId + "/" + currentChapter.getFileName() + ".sof");
		        	// The image list is loaded before the file check, so it follows the requested
		        	// chapter even when that chapter's file is absent.
		        	chapterImages = db.getImages(getResources().getString(R.string.BookmarkTableName),currentChapter.getTitle());
			        if(f.exists()){	
			        	if(!f.isDirectory()) {
		        			Log.d("Music Player Service", "Found valid file : " + f.getAbsolutePath());
				        	// reset returns the player to its idle state, which setDataSource
				        	// requires after an earlier chapter; prepare is synchronous and blocks
				        	// until the file is ready.
				        	mediaPlayer.reset();				
			        		mediaPlayer.setDataSource(f.getAbsolutePath());
							Log.d("Music Player Service", "Success : Set data source");
							mediaPlayer.prepare();
							activity.updateTrackTitle();
							Log.d("Music Player Service", "Music Player Prepared");
							mediaPlayer.start();
							if(bookmarkPositionMs > 0) {
								if (highlightEndMs > 0) {
									notifier.showPlayingNotification(currentChapter.getTitle() + " - HighLight", bookId);
								} else {
									notifier.showPlayingNotification(currentChapter.getTitle() + " - Bookmark", bookId);
								}
								// Seeking after start triggers onSeekComplete, which repeats the
								// seek muted until the player lands within 200 ms of the bookmark.
								mediaPlayer.seekTo((int)bookmarkPositionMs);
								Log.d("Music Player Service", "Bokmark mode --> Starting Chapter from position : "
										+ bookmarkPositionMs);
							} else {
								notifier.showPlayingNotification(currentChapter.getTitle(), bookId);
							}

							skippingBack = false;
							Log.d("Music Player Service", "Music Player Started");
							// Set only here, after a successful start, so getDuration and seekTo
							// work only for a chapter that really began.
							playing = true;
							prepared = true;
							mediaPlayer.setVolume(currentVolume(), currentVolume());
		        		} else {
		        			Log.d("Music Player Service", "Buggy File(Directory) Found And Cleaned: " + f.getAbsolutePath());
							// A directory at the track path is removed, then handled like a
							// missing file: playback skips in the current direction.
							f.delete();
							playing = false;
					        prepared = false;
							if(!skippingBack) {
								if (currentIndex < chapters.length - 1) {
									currentIndex++;
									playChapter(currentIndex);
								} else {
									// Example with three chapters and all files missing, going
									// forwards from index 2: wrappedAround becomes true,
									// playChapter(0) walks on to 1 and 2, index 2 then finds the
									// flag set and shows the toast, and the flag is reset on the
									// way back out.
									if(repeatMode == 1 && !wrappedAround) {//repeat all mode, once per run of missing files
										wrappedAround = true;
										playChapter(0);
										wrappedAround = false;
									} else {
										Toast toast = Toast.makeText(
											getApplicationContext(),
											"Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.",
											Toast.LENGTH_LONG);
										toast.show();
									}								
								}
							} else {
								if (currentIndex > 0) {
									playChapter(currentIndex - 1);
									Log.d("Success", "Playing previous Chapter... Index no : "
											+ currentIndex);
								} else {
									if(repeatMode == 1 && !wrappedAround) {//repeat all mode, once per run of missing files
										wrappedAround = true;
										playChapter(chapters.length - 1);
										wrappedAround = false;
									} else {
										Toast toast = Toast.makeText(
												getApplicationContext(),
												"Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.",
												Toast.LENGTH_LONG);
											toast.show();
									}
								}
							}
		        			
		        		}
			        } else {
			        	Log.d("Music Player Service", "File Not Found : " + f.getAbsolutePath());
			        	playing = false;
				        prepared = false;
				        // Same skip rules as for a directory: forwards unless skippingBack, with
				        // at most one repeat-all wrap, and a toast when no neighbouring chapter is
				        // left.
				        if(!skippingBack) {
				        	if (currentIndex < chapters.length - 1) {
				        		currentIndex++;
								playChapter(currentIndex);
							} else {
								if(repeatMode == 1 && !wrappedAround) {//repeat all mode, once per run of missing files
							        wrappedAround = true;
							        playChapter(0);
							        wrappedAround = false;
								} else {
									Toast toast = Toast.makeText(
											getApplicationContext(),
											"Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.",
											Toast.LENGTH_LONG);
										toast.show();
								}
					        }
						} else {
							if (currentIndex > 0) {
								playChapter(currentIndex - 1);
								Log.d("Success", "Playing previous Chapter... Index no : "
										+ currentIndex);
							} else {
								if(repeatMode == 1 && !wrappedAround) {//repeat all mode, once per run of missing files
							        wrappedAround = true;
							        playChapter(chapters.length - 1);
							        wrappedAround = false;
								} else {
									Toast toast = Toast.makeText(
											getApplicationContext(),
											"Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.",
											Toast.LENGTH_LONG);
										toast.show();
								}
							}
						}
			        	
			        }
				} else {
					Toast.makeText(getApplicationContext(), "Playlist is not ready.", Toast.LENGTH_SHORT).show();				
					playing = false;
				}
			} else {
				Toast.makeText(getApplicationContext(), 
						"Cannot Read From External Storage, Stopping Audiobook Player.", 
						Toast.LENGTH_SHORT).show();
				Log.d("Music Player Service","Exiting Media Player : Problem with External Storage");
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					playing = false;
					Log.d("Music Player Service", "Music Player Stopped");
				}
				// Storage loss clears the static playlist state in the same way shutdown does,
				// then stops the service.
				chapters = null;
				playing = false;
				currentChapter = null;
				bookId = null;
				currentIndex = 0;
				playlistReady = false;
				stopSelf();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.d("Error 1", "" + e.getMessage());
		} catch (IllegalStateException e) {
			Log.d("Error 2", "" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("Error 3", "" + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("Error ", "" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registers this service for completion and seek callbacks, which drive auto-advance and
		// the bookmark re-seek.
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		registerReceiver(this.headsetReceiver, new IntentFilter(
				Intent.ACTION_HEADSET_PLUG));
		registerReceiver(this.phoneStateReceiver, new IntentFilter(
				"android.intent.action.NEW_OUTGOING_CALL"));
		registerReceiver(this.phoneStateReceiver, new IntentFilter(
				"android.intent.action.PHONE_STATE"));
		// notifier exists only from this point, so playChapter and stopPlayback depend on onCreate
		// having run.
		this.notifier = new NotificationHelper(this);
	}

	@Override
	public boolean bindService(Intent service, ServiceConnection conn, int flags) {
		return super.bindService(service, conn, flags);
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		// The player is released before the receivers are unregistered; it cannot be used again
		// after this.
		mediaPlayer.release();
		unregisterReceiver(headsetReceiver);
		unregisterReceiver(phoneStateReceiver);
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d("Music Player Service","TRACK COMPLETED");
		storageReady = storageChecker.isExternalStorageMounted();
		if(storageReady) {
			if(repeatMode == 0) {
				if (currentIndex < chapters.length - 1) {
					playChapter(currentIndex + 1);
					activity.updateTrackTitle();
					sendBroadcast(updateIntent);
					Log.d("Music Player Service","Playing next chapter... Index no : " + currentIndex);
				}
			} else if(repeatMode == 1) {//repeat all
				// Example with 4 chapters: index 3 wraps to 0, and index 1 moves to 2.
				currentIndex = (currentIndex < chapters.length - 1) ? (currentIndex + 1) : 0;
				playChapter(currentIndex);
				activity.updateTrackTitle();
				// The chapter list adapter is refreshed so that its display follows the new
				// current index.
				if(ChapterListActivity.chapterListAdapter != null) {
					ChapterListActivity.chapterListAdapter.notifyDataSetChanged();
				}
			} else {//repeat one
				playChapter(currentIndex);
				activity.updateTrackTitle();
				if(ChapterListActivity.chapterListAdapter != null) {
					ChapterListActivity.chapterListAdapter.notifyDataSetChanged();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Cannot Read From External Storage, Stopping Audiobook Player.",
					Toast.LENGTH_SHORT).show();
			Log.d("Music Player Service","Exiting Media Player : Problem with External Storage");
			if (mp.isPlaying()) {
				mp.stop();
				playing = false;
				Log.d("Music Player Service", "Music Player Stopped");
			}
			chapters = null;
			playing = false;
			currentChapter = null;
			bookId = null;
			currentIndex = 0;
			playlistReady = false;
			stopSelf();
		}	
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
			try {
				// Intents from the phone or headset receivers carry pauseAudio; any other caller
				// moves the service to the foreground with notification id 2.
				pauseAudio = intent.getBooleanExtra("pauseAudio",
						false);
				String calledFrom = intent.getStringExtra("calledFrom");
				if ("PhoneStateReceiver".equalsIgnoreCase(calledFrom) || "HeadPhoneIntentReceive".equalsIgnoreCase(calledFrom)) {
					if (playlistReady && playing) {
						if (pauseAudio) {
							mediaPlayer.pause();
							if ("HeadPhoneIntentReceive".equalsIgnoreCase(calledFrom) || "PhoneStateReceiver".equalsIgnoreCase(calledFrom)) {
								// Touches the static button directly, so a MusicPlayerActivity
								// must already have set playPauseButton; otherwise the exception
								// is caught below.
								MusicPlayerActivity.playPauseButton.setImageResource(R.drawable.ic_action_playback_pause_over_video);
							}
							if (!pausedByUser) {
								pausedByUser = false;
							}
						} else {
							if (!mediaPlayer.isPlaying()) {
								if (pausedByUser) {

								}
							} else {
								mediaPlayer.pause();
								if (!pausedByUser) {
									pausedByUser = false;
								}
							}
						}
					}
				} else {
					startForeground(2, notifier
							.buildNotification(getResources()
									.getString(
											R.string.player_notification)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.onStartCommand(intent, flags, startId);
		}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.d("Music Player Service",
				"Trying to Seek at-->" + bookmarkPositionMs + "  Current position-->"
						+ mp.getCurrentPosition());
		// keep seeking silently until the player reaches the bookmark position
		if (bookmarkPositionMs - 200 > mp.getCurrentPosition()) {
			mp.setVolume(0, 0);
			mp.seekTo((int) bookmarkPositionMs);
			Log.d("Music Player Service", "Seeked. current pos : " + mp.getCurrentPosition());
		} else {
			mp.setVolume(currentVolume(), currentVolume());
		}
	}

}
