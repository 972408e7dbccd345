/*
 * Shows saved highlights, each replayed from a start to a stop time, in an expandable list with
 * sample-tracks and full-tracks groups, and lets the user play or delete them. onResume calls
 * refreshList, which runs loadHighlights to query the store and rebuild groupNames and
 * groupedHighlights, then sets a fresh adapter. Tapping a row loads that span into the player
 * service and either returns it to the calling screen or opens the player. Deleting asks for
 * confirmation, stops playback of that highlight, removes it and rebuilds the list, closing the
 * screen when none remain.
 */
package com.renmebex.reiki_music_free;

import android.app.Dialog;
import android.content.Intent;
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
import unnamed.Constants;
import unnamed.GroupedChildAdapter;
import unnamed.PlaybackPolicy;
import unnamed.IMusicPlayerService;
import unnamed.TimeConverter;

public class ExpandableHighlightListActivity extends AppCompatActivity 
{
	private ExpandableListView listView;
	GroupedChildAdapter adapter;
	/**
	 * Loaded once in onCreate; the list itself is built from the two per-type queries in
	 * loadHighlights.
	 */
	PlaybackPolicy[] highlightArray;
	int selectedId;
	Intent intent;
	AudioBookDatabase highlightStore;
	ImageButton backButton,menuButton;
	TextView titleView;
	String sourceActivity,secureDir;
	Dialog confirmDialog;
	AppUtilities appUtilities ;
	/**
	 * Taken from MainActivity.musicService when this object is built and not re-read; a null value
	 * makes the child-click calls throw into the generic catch.
	 */
	private IMusicPlayerService playerService=MainActivity.musicService;
	
	//expandablelistview related declarations
	HashMap<String, List<PlaybackPolicy>> groupedHighlights;
	List<String> groupNames;
	/**
	 * Static, so the open group is shared by every instance and kept for the life of the process:
	 * a group expanded on one visit is expanded again the next time this screen opens.
	 */
	private static int expandedGroup=-1;
	//-1 means default
	
	private void loadHighlights()
		{
			
			//expandablelistview related 
					groupNames=new ArrayList<String>();
					// Both containers are made anew on each call, one store query per track type.
					// Any non-null result adds its group name, even when empty, but only a list
					// with at least one record enters the map. Example: sample returns two records
					// and full returns null, giving groupNames [Sample Tracks], one entry of two
					// and expandedGroup 0.
					groupedHighlights = new HashMap<String, List<PlaybackPolicy>>();
					List<PlaybackPolicy> sampleHighlights=new ArrayList<PlaybackPolicy>();
					List<PlaybackPolicy> fullHighlights=new ArrayList<PlaybackPolicy>();
			//temporary highlight array to store result
					PlaybackPolicy[] sampleAudioBookHighlights=highlightStore.getHighlights(getResources().getString(R.string.sample_tracks_value));
					PlaybackPolicy[] fullAudioBookHighlights=highlightStore.getHighlights(getResources().getString(R.string.full_tracks_value));
					if(sampleAudioBookHighlights!=null)
						groupNames.add("Sample Tracks");
					else
						expandedGroup=0;
					
					if(fullAudioBookHighlights!=null)
						groupNames.add("Full Tracks");
					else
						expandedGroup=0;
					
					//add sample tracks
				if(sampleAudioBookHighlights!=null)
					{
						for(int i = 0; i < sampleAudioBookHighlights.length;i++)
						{
							sampleHighlights.add(sampleAudioBookHighlights[i]);
					    }
						if(sampleHighlights.size()>0)
							groupedHighlights.put("Sample Tracks", sampleHighlights);
					}
				
				//add full tracks
				if(fullAudioBookHighlights!=null)
				{
					for(int i = 0; i < fullAudioBookHighlights.length;i++)
					{
						fullHighlights.add(fullAudioBookHighlights[i]);
				    }
					 if(fullHighlights.size()>0)
						groupedHighlights.put("Full Tracks", fullHighlights);
				}
		}
	
	
			/**
			 * Opens the confirm dialog for the highlight stored as anchor's tag; the tag is only
			 * read when Delete is pressed, and Cancel or back just closes the dialog.
			 */
			public void deleteHighlight(View anchor)
			{
				confirmDialog=new Dialog(this);
				confirmDialog.getWindow();
		        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        confirmDialog.setContentView(R.layout.dialog_custom);
		        confirmDialog.setCancelable(true);
		        TextView headerView = (TextView) confirmDialog.findViewById(R.id.header_customdialog);
		        TextView messageView = (TextView) confirmDialog.findViewById(R.id.message_customdialog);
				headerView.setText("Confirm Deletion");
				messageView.setText("Do you really want to delete this Highlight?");
				Button yesButton = (Button) confirmDialog.findViewById(R.id.button_positive);
		        Button helpDialogButton = (Button) confirmDialog.findViewById(R.id.button_neutral);
		        Button noButton = (Button) confirmDialog.findViewById(R.id.button_negative);
		        yesButton.setText("Delete");
		        noButton.setText("Cancel");
		        // The shared dialog layout has three buttons; hiding the neutral one leaves Delete
		        // and Cancel.
		        helpDialogButton.setVisibility(View.GONE);
		        
		        
		        yesButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						PlaybackPolicy highlight=(PlaybackPolicy)anchor.getTag();
						selectedId=highlight.getHighlightId();
						//stop playback if the deleted highlight is the one currently loaded
		            	 if(playerService!=null) 
		            	 {
		            		// The service is stopped and shut down only when its playlist is ready
		            		// and its reported highlight id is not -1 and equals the one being
		            		// deleted; a RemoteException is printed and the deletion still
		            		// proceeds.
		            		try
							{
		            			 if(playerService.isPlaylistReady())
			            	     {
			            			 if(playerService.getHighlightId()!=-1)
			            			 {
			            				 if(playerService.getHighlightId()==selectedId)
			            				 {	            		 
			            					 playerService.stopPlayback();
			            					 playerService.shutdown();
			            					 Log.d("**Highlight**","Highlight stopped");
			            				 }
			            			 }
			            	     }
							} 
		            		 catch (RemoteException e)
							{
							e.printStackTrace();
							}
		            	 }
		            	
						highlightStore.deleteHighlight(highlight.getHighlightId());
						 Toast.makeText(getApplicationContext(), "Highlight deleted", Toast.LENGTH_SHORT).show();
						 // While records remain, the map and names are cleared and refreshList
						 // sets a new adapter, which notifyDataSetChanged then targets; otherwise
						 // the screen finishes.
						 if(highlightStore.countHighlights() > 0)
							{
								groupedHighlights.clear();
								//re-init both the array and list view
								
								groupNames.clear();
								refreshList();
						        adapter.notifyDataSetChanged();
						     
							} 
						 else
						 {
							 Toast.makeText(getApplicationContext(), "Highlight list empty .", Toast.LENGTH_SHORT).show();
							 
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
 * Called from onResume and after each deletion; with no group holding records it toasts and
 * finishes rather than showing an empty list.
 */
public void refreshList()
	{
		loadHighlights();
		if(!groupedHighlights.isEmpty())
		{
			adapter=new GroupedChildAdapter(this, groupNames, groupedHighlights);
			listView.setAdapter(adapter);
			// Restores the remembered open group after the rebuild.
			if(expandedGroup!=-1)
			listView.expandGroup(expandedGroup);
		}
		else
		{
			Toast.makeText(getApplicationContext(),"No Highlights Found", Toast.LENGTH_SHORT).show();
			System.gc();
			finish();
		}
		
	}

	public void setupHeader()
	{
		backButton=(ImageButton)findViewById(R.id.back_img_header);
		menuButton=(ImageButton)findViewById(R.id.menu_img_header);

		titleView=(TextView)findViewById(R.id.title_view_header);
		titleView.setText("Highlights");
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
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarklistview_layout);
		
		appUtilities = new AppUtilities();
		appUtilities.setupToolbar(this, R.id.toolbar);
		intent=getIntent();
		highlightStore=new AudioBookDatabase(this);
		sourceActivity = intent.getStringExtra(Constants.IntentKeys.callingActivityKey);
		secureDir = this.getExternalFilesDir(".system data/SO/android/secured").getAbsolutePath();
		highlightArray=highlightStore.getAllHighlights();
		setupHeader();
		listView = (ExpandableListView) findViewById(R.id.booklistview);	
		Log.d("HighlightListActivity", "HighlightList ListView created");
		
		 listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		 	{
			 	
			// If the service is repeating, shuffle is turned off and repeat-one toggled first.
			// Title, start and stop times come from the row's text views, and both times are
			// converted to milliseconds. loadPlaylist gets the highlight id in the fifth slot and
			// -1 in the last, where the bookmark screen puts its bookmark id.
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) 
	           	{
					 	try {
					 		
	        				if(playerService.isRepeating())
	        				{
	        					 playerService.setShuffle(false);
	        					 playerService.toggleRepeatOne();
	        				}
					 		TimeConverter timeConverter=new TimeConverter();
					 		PlaybackPolicy record=(PlaybackPolicy)v.getTag();
			 				selectedId=record.getHighlightId();
			 				 // Unlike the bookmark screen, the book name is taken straight from
			 				 // the record, not looked up by book id.
			 				 String bookName=record.getBookName();
			 				String chapterTitle=((TextView)v.findViewById(R.id.group_child_title)).getText().toString();
			 				String chapterStartTime=((TextView)v.findViewById(R.id.group_child_extra)).getText().toString();
			 				String chapterStopTime=((TextView)v.findViewById(R.id.group_child_note)).getText().toString();
			 				 long mStartTime=timeConverter.toMillis(chapterStartTime);
			 				 long mStopTime=timeConverter.toMillis(chapterStopTime);

	        			if(playerService.loadPlaylist(bookName,chapterTitle,mStartTime, mStopTime,selectedId,-1))
		   				{
					 				
		   					Intent newIntent=new Intent(getApplicationContext(),MusicPlayerActivity.class);
		   					// From the player's menu the span goes back as result code 3 and this
		   					// screen closes; otherwise the player is started with the same extras,
		   					// chapter index fixed at 0.
		   					if(sourceActivity.equals(Constants.IntentKeys.musicPlayerMenuValue))//while coming from MusicPlayerActivity
		   					{
		   						newIntent.putExtra(Constants.IntentKeys.callingActivityKey,"HighlightListActivity");
		   						newIntent.putExtra(Constants.IntentKeys.selectedBookKey,bookName);
		   						newIntent.putExtra(Constants.IntentKeys.selectedChapterIndexKey, 0);
		   						newIntent.putExtra(Constants.IntentKeys.startPointKey, mStartTime);
		   						newIntent.putExtra(Constants.IntentKeys.stopPointKey, mStopTime);
		   						newIntent.putExtra(Constants.IntentKeys.highlightedChapterIdKey, record.getChapterId());
		   						setResult(3,newIntent);
		   						finish();
		   					}
		   					else//while coming from any other screen
		   					{
		   						newIntent.putExtra(Constants.IntentKeys.callingActivityKey,"HighlightListActivity");
		   						newIntent.putExtra(Constants.IntentKeys.selectedBookKey,bookName);
		   						newIntent.putExtra(Constants.IntentKeys.selectedChapterIndexKey, 0);
		   						newIntent.putExtra(Constants.IntentKeys.startPointKey, mStartTime);
		   						newIntent.putExtra(Constants.IntentKeys.stopPointKey, mStopTime);
		   						newIntent.putExtra(Constants.IntentKeys.highlightedChapterIdKey, record.getChapterId());
		   						startActivity(newIntent);
		   					}
	        				}
					 		else
					 		Toast.makeText(getApplicationContext(),getString(R.string.unable_to_bookmark), Toast.LENGTH_SHORT).show();
					 	} catch (Exception e) 
					 	{
					 		Log.d("HighlightListActivity", "EXCEPTION : " + e.getMessage());
					 		Toast.makeText(getApplicationContext(),"Unexpected Error Occured.", Toast.LENGTH_SHORT).show();
					 	}
				
			 	// Returning false leaves the click unconsumed for the list's default handling.
			 	return false;
	           	}
	    	});
		 
		 listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() 
			{
				// Writes the static field, so the next refreshList, in this or a later instance,
				// re-expands this group.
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
		Log.d("HighlightListActivity", "Highlight list Destroyed");
		System.gc();
		// A dialog still showing is dismissed so its window does not outlive the activity.
		if(confirmDialog!=null)
			if(confirmDialog.isShowing())
				confirmDialog.dismiss();
	}
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		refreshList();
	}
	@Override
	public void onStop()
	{
		super.onStop();
	}

}
