/*
 * Shows saved bookmarks in an expandable list with a sample-tracks group and a full-tracks group,
 * and lets the user play or delete them. onResume calls refreshList, which calls loadBookmarks to
 * query the store, rebuild groupNames and groupedBookmarks, and put a fresh adapter on the list.
 * Tapping a row asks the player service to load that chapter at the saved time, then either
 * returns the data to the calling screen or opens the player. Deleting goes through a confirm
 * dialog that stops playback of that bookmark, removes it and rebuilds the list, closing the
 * screen once none remain.
 */
package com.renmebex.reiki_music_free;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.reiki_music_free.musicplayer.MusicPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppUtilities;
import unnamed.AudioBookDatabase;
import android.support.v7.app.AppCompatActivity;
import unnamed.OrderInfo;
import unnamed.Constants;
import unnamed.GroupedListAdapter;
import unnamed.IMusicPlayerService;
import unnamed.TimeConverter;

public class ExpandableBookmarkListActivity extends AppCompatActivity 
{
	private ExpandableListView listView;
	GroupedListAdapter adapter;
	ArrayList<OrderInfo> bookmarkList;
	/**
	 * Id of the bookmark last tapped or confirmed for deletion, compared against the id the player
	 * service reports.
	 */
	int selectedId;
	OrderInfo[] bookmarkArray;
	
	Intent intent;
	AudioBookDatabase bookmarkStore;
	ImageButton backButton,menuButton;
	TextView titleView;
	String bookName,sourceActivity,secureDir;
	Dialog confirmDialog;
	AppUtilities appUtilities ;
	/**
	 * Read once from the static MainActivity.musicService when this object is built, so a later
	 * assignment to that static is not seen here; if it is null, the child-click calls throw into
	 * the generic catch.
	 */
	private IMusicPlayerService playerService=MainActivity.musicService;
	
	//expandablelistview related declarations
		HashMap<String, List<OrderInfo>> groupedBookmarks;
		List<String> groupNames;
		/**
		 * Group to expand after each rebuild: -1 leaves all collapsed, an expansion stores its
		 * position, and a null query result sets 0 so the one remaining group opens.
		 */
		private int expandedGroup=-1;
	
	/**
	 * Rebuilds both containers from scratch with one store query per track type. A name goes into
	 * groupNames for any non-null result, even an empty one, but the map only gets a list of at
	 * least one record. Example: sample returns null and full returns three records, giving
	 * groupNames [Full Tracks], one map entry of three and expandedGroup 0.
	 */
	private void loadBookmarks()
		{
			
			//expandablelistview related 
					groupNames=new ArrayList<String>();
					groupedBookmarks = new HashMap<String, List<OrderInfo>>();
					List<OrderInfo> sampleBookmarks=new ArrayList<OrderInfo>();
					List<OrderInfo> fullBookmarks=new ArrayList<OrderInfo>();
			//temporary bookmark array to store result
					OrderInfo[] sampleAudioBookBookmarks=bookmarkStore.getBookmarks(getResources().getString(R.string.sample_tracks_value));
					OrderInfo[] fullAudioBookBookmarks=bookmarkStore.getBookmarks(getResources().getString(R.string.full_tracks_value));
					if(sampleAudioBookBookmarks!=null)
						groupNames.add("Sample Tracks");
					else
						expandedGroup=0;
					
					if(fullAudioBookBookmarks!=null)
						groupNames.add("Full Tracks");
					else
						expandedGroup=0;
					
					//add sample tracks
				if(sampleAudioBookBookmarks!=null)
					{
						for(int i = 0; i < sampleAudioBookBookmarks.length;i++)
						{
							sampleBookmarks.add(sampleAudioBookBookmarks[i]);
					    }
						if(sampleBookmarks.size()>0)
							groupedBookmarks.put("Sample Tracks", sampleBookmarks);
					}
				
				//add full tracks
				if(fullAudioBookBookmarks!=null)
				{
					for(int i = 0; i < fullAudioBookBookmarks.length;i++)
					{
						fullBookmarks.add(fullAudioBookBookmarks[i]);
				    }
					 if(fullBookmarks.size()>0)
						groupedBookmarks.put("Full Tracks", fullBookmarks);
				}
				
				
		}
	/**
	 * Opens the confirm dialog for the bookmark stored as anchor's tag; the tag is read only when
	 * Delete is pressed. Cancel, or back since the dialog is cancelable, only closes it.
	 */
	public  void deleteBookmarksfromExpanded(View anchor)
		{
			
			confirmDialog=new Dialog(this);
			confirmDialog.getWindow();
	        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        confirmDialog.setContentView(R.layout.dialog_custom);
	        confirmDialog.setCancelable(true);
	        TextView headerView = (TextView) confirmDialog.findViewById(R.id.header_customdialog);
	        TextView messageView = (TextView) confirmDialog.findViewById(R.id.message_customdialog);
			headerView.setText("Confirm Deletion");
			messageView.setText("Do you really want to delete this Bookmark?");
			Button yesButton = (Button) confirmDialog.findViewById(R.id.button_positive);
	        Button helpDialogButton = (Button) confirmDialog.findViewById(R.id.button_neutral);
	        Button noButton = (Button) confirmDialog.findViewById(R.id.button_negative);
	        yesButton.setText("Delete");
	        noButton.setText("Cancel");
	        helpDialogButton.setVisibility(View.GONE);
	        
	        
	        yesButton.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					OrderInfo bookmark=(OrderInfo)anchor.getTag();
					selectedId=bookmark.getBookmarkId();
					//stop playback if the deleted bookmark is the one currently loaded
	            	 if(playerService!=null) 
	            	 {
	            		try
						{
	            			 if(playerService.isPlaylistReady())
		            	     {
		            			 if(playerService.getBookmarkId()!=-1)
		            			 {
		            				 if(playerService.getBookmarkId()==selectedId)
		            				 {	            		 
		            					 playerService.stopPlayback();
		            					 playerService.shutdown();
		            					 Log.d("**Bookmarks**","Bookmarks stopped");
		            				 }
		            			 }
		            	     }
						} 
	            		 catch (RemoteException e)
						{
						e.printStackTrace();
						}
	            	 }
	            	
					bookmarkStore.deleteBookmark(bookmark.getBookmarkId());
					 Toast.makeText(getApplicationContext(), "Bookmark deleted", Toast.LENGTH_SHORT).show();
					 // With records left, refreshList reloads the cleared containers and sets a
					 // new adapter, so notifyDataSetChanged acts on that new adapter; with none
					 // left the screen closes.
					 if(bookmarkStore.countBookmarks() > 0)
						{
					
							//re-init both the array and list view
							
							groupNames.clear();
							groupedBookmarks.clear();
							refreshList();
					        adapter.notifyDataSetChanged();
					     
						} 
					 else
					 {
						 Toast.makeText(getApplicationContext(), "Bookmarklist empty .", Toast.LENGTH_SHORT).show();
						 
						 System.gc();
						  finish();
					 }
					confirmDialog.dismiss();
			}
			});
			
			
			  noButton.setOnClickListener(new View.OnClickListener() 
		        {
		            @Override
		            public void onClick(View v)
		            {
		            	confirmDialog.dismiss();
		            	
		            }});
				
				confirmDialog.show();
			
			}
	/**
	 * Runs on every resume and after each deletion, so the list matches the store whenever the
	 * screen returns; with no records it toasts and finishes instead of showing an empty list.
	 */
	public void refreshList()
		{
			loadBookmarks();
			if(!groupedBookmarks.isEmpty())
			{
				adapter=new GroupedListAdapter(this, groupNames, groupedBookmarks);
				listView.setAdapter(adapter);
				// Keeps the group the user last opened expanded across a rebuild.
				if(expandedGroup!=-1)
				listView.expandGroup(expandedGroup);
			}
			else
			{
				Toast.makeText(getApplicationContext(),"No Bookmarks Found", Toast.LENGTH_SHORT).show();
				System.gc();
				finish();
			}
			
		}

	public void setupHeader()
	{
		backButton=(ImageButton)findViewById(R.id.back_img_header);
		menuButton=(ImageButton)findViewById(R.id.menu_img_header);

		titleView=(TextView)findViewById(R.id.title_view_header);
		titleView.setText("Bookmarks");
		backButton.setOnClickListener(new View.OnClickListener() 
 		{
			
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
		menuButton.setVisibility(View.INVISIBLE);
		
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("BookmarkListActivity", "ACTIVITY STARTED");
		setContentView(R.layout.bookmarklistview_layout);
		appUtilities = new AppUtilities();
		appUtilities.setupToolbar(this, R.id.toolbar);
		bookmarkStore=new AudioBookDatabase(this);
		intent=getIntent();
		bookmarkList=new ArrayList<OrderInfo>();
		//get bookName
		bookName = intent.getStringExtra(Constants.IntentKeys.selectedBookKey);
		sourceActivity = intent.getStringExtra(Constants.IntentKeys.callingActivityKey);
		secureDir = this.getExternalFilesDir(".system data/SO/android/secured").getAbsolutePath();
		
		bookmarkArray=bookmarkStore.getAllBookmarks();
		listView = (ExpandableListView) findViewById(R.id.booklistview);	
		setupHeader();
		
		
		 listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		 	{
			 	
			 // If the service is repeating, shuffle is turned off and repeat-one toggled before
			 // loading. The chapter title and time are read from the row's text views and the time
			 // text turned into milliseconds. loadPlaylist gets 0L and -1 where the highlight
			 // screen passes its stop time and highlight id, and the bookmark id last.
			 public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) 
	                {
					 	try 
					 	{
			 				if(playerService.isRepeating())
	        				{
	        					 playerService.setShuffle(false);
	        					 playerService.toggleRepeatOne();
	        				      }
			 				OrderInfo record=(OrderInfo)v.getTag();
			 				selectedId=record.getBookmarkId();
			 				 String bookmarkBookName=record.getBookName();
			 				TextView pointView=(TextView)v.findViewById(R.id.bookmarkpoint_textview);
			 				String bookmarkChapter=((TextView)v.findViewById(R.id.title1)).getText().toString();
			 				String bookmarkPoint=pointView.getText().toString();
			 				// The name used for loading comes from the store by book id, while the
			 				// extras below carry the record's own book name.
			 				bookName=bookmarkStore.getBookName(record.getBookId());
			 				
			 				TimeConverter timeConverter=new TimeConverter();
			 				long bookmarkPointMs=timeConverter.toMillis(bookmarkPoint);	
			 				if(	playerService.loadPlaylist(bookName,bookmarkChapter, bookmarkPointMs, 0L, -1,selectedId))
			 				{       	
			 					Intent newIntent=new Intent(getApplicationContext(),MusicPlayerActivity.class);
			 					// Opened from the player's menu: the data goes back as result code
			 					// 2 and this screen closes; from anywhere else the player screen
			 					// is started directly.
			 					if(sourceActivity.equals(Constants.IntentKeys.musicPlayerMenuValue))//while coming from MusicPlayerActivity
			 					{
			 						newIntent.putExtra(Constants.IntentKeys.bookmarkPointKey,bookmarkPoint);
			 						newIntent.putExtra(Constants.IntentKeys.bookmarkBookNameKey,bookmarkBookName);
			 						newIntent.putExtra(Constants.IntentKeys.callingActivityKey,"BookmarkListActivity");
			 						newIntent.putExtra(Constants.IntentKeys.bookmarkChapterNameKey,bookmarkChapter);
			 						setResult(2,newIntent);
			 						finish();
			 					}
			 					else//while coming from any other screen
			 					{
			 						newIntent.putExtra(Constants.IntentKeys.callingActivityKey,"BookmarkListActivity-Menu");
			 						newIntent.putExtra(Constants.IntentKeys.bookmarkBookNameKey,bookmarkBookName);
			 						newIntent.putExtra(Constants.IntentKeys.bookmarkChapterNameKey,bookmarkChapter);
			 						newIntent.putExtra(Constants.IntentKeys.bookmarkPointKey,bookmarkPoint);
			 						startActivity(newIntent);
			 					}
			 				}
			 				else
			 				 Toast.makeText(getApplicationContext(),getString(R.string.unable_to_bookmark), Toast.LENGTH_SHORT).show();
					 	
					 	} 
					 	catch (Exception e) 
					 	{
					 		Log.d("BookmarkListActivity", "EXCEPTION : " + e.getMessage());
					 		Toast.makeText(getApplicationContext(),"Unexpected Error Occured.", Toast.LENGTH_SHORT).show();
					 	}
			 			// Returning false leaves the click unconsumed, so the list's default child
			 			// handling still runs.
			 			return false;
	                }
	    	});
		 
		 listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() 
			{
				public void onGroupExpand(int groupPosition) 
				{
					 expandedGroup=groupPosition;
					
				}
			});
		
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// A dialog still showing is dismissed so its window does not outlive the activity.
		if(confirmDialog!=null)
			if(confirmDialog.isShowing())
				confirmDialog.dismiss();
		Log.d("DESTROYED", "Bookmark list Destroyed");
		System.gc();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		refreshList();
	}
}
