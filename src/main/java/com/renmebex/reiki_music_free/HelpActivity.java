/*
 * Shows the help layout and lets links inside its help text respond to taps through
 * LinkMovementMethod.
 */
package com.renmebex.reiki_music_free;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class HelpActivity extends Activity
{
	TextView	helpText;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		helpText=(TextView)findViewById(R.id.help_text_view);
		helpText.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
