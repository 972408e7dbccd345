/*
 * Fills a caller-supplied Dialog from a fixed layout with a title, a message and up to three
 * buttons. A button or the title is hidden when its text is null. The caller provides the click
 * actions for two buttons, and the third always closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renmebex.reiki_music_free.R;

/*

	 This class is used to open a DialogBox.
	 

*/

public class DialogHelper
{
    Context context;
    Dialog dialog;


    public DialogHelper(Context context)
    {
        this.context = context;
        // This dialog is built in the constructor; showDialog configures and shows the alertDialog
        // argument instead.
        dialog = new Dialog(this.context);
    }

    public void showDialog(String titleText, String message, String loveSharingText, String reviewText, String crossText, View.OnClickListener listenerLoveSharing, View.OnClickListener listenerReviewDialog, View.OnClickListener listenerReplayDialog, final Dialog alertDialog)
    {

        alertDialog.getWindow();
        // The no-title feature has to be requested before setContentView; the platform refuses
        // window features once content has been set.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.activity_dialog_box);

        alertDialog.setCancelable(true);

        TextView title = (TextView) alertDialog.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) alertDialog.findViewById(R.id.like_message);
        Button loveSharing = (Button) alertDialog.findViewById(R.id.loveSharingButton);
        Button review_button_dialog = (Button) alertDialog.findViewById(R.id.review_button_dialog);
        Button cross_button_dialog = (Button) alertDialog.findViewById(R.id.cross_button_dialog);
        View separator = alertDialog.findViewById(R.id.separator);

        /*
        *  for checking if user has not called for showDialog method with a proper title_message
        *  we will hide the title_text_view if title_text is not given by user.
        */

        
        if (titleText != null)
        {
            title.setText(titleText);
        }

        else
        {
            // A null title hides the separator too, so the message starts at the top with no empty
            // header band.
            title.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }



        messageView.setText(message);

        if (loveSharingText != null)
        {
            loveSharing.setText(loveSharingText);
        }
        else
        {
            // Each null button text hides that button; its listener is still attached below, but a
            // GONE view cannot be clicked.
            loveSharing.setVisibility(View.GONE);
        }

        if (reviewText != null)
        {
            review_button_dialog.setText(reviewText);
        }
        else
        {
            review_button_dialog.setVisibility(View.GONE);
        }

        if (crossText != null)
        {
            cross_button_dialog.setText(crossText);
        }
        else
        {
            cross_button_dialog.setVisibility(View.GONE);
        }

        loveSharing.setOnClickListener(listenerLoveSharing);

        review_button_dialog.setOnClickListener(listenerReviewDialog);

        // The cross button only dismisses the dialog, whatever listeners the caller passed.
        cross_button_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Cancelable is set, so back or an outside tap also closes the dialog without any button
        // listener running.
        alertDialog.show();

    }
}
