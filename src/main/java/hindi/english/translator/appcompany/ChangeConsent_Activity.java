/*
 * Consent screen that asks the Google consent SDK for the user's status and briefly shows it in a
 * toast. It then branches on whether the request comes from the EEA or an unknown location. Inside
 * that region it opens a dialog whose two choices store 0 (personalized) or 1 (non-personalized)
 * under "ads_const" in the "pref_ads" preferences and then close the screen. Outside that region
 * it stores 0 directly and stays open. If the update fails, nothing is shown or stored.
 */
package hindi.english.translator.appcompany;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ChangeConsent_Activity extends AppCompatActivity {

	SharedPreferences spref;
	SharedPreferences.Editor editor;

	TextView txt_consent;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_consent);

		txt_consent = findViewById(R.id.txt_consent);


		// Every path in this class writes the same file and key; MODE_PRIVATE limits the file to
		// this app.
		spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
		editor = spref.edit();


		 ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"YOUR_PUBLISHER_ID"};
		// The result arrives later through this listener, so the status text and dialog appear
		// only after the SDK responds.
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {

				Toast toast = Toast.makeText(getApplicationContext(), consentStatus.toString(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();


				ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());

				if (consentInformation.isRequestLocationInEeaOrUnknown()) {

					txt_consent.setText("You are in EEA Country");

					// A dialog needs a live activity window; showing one after the activity is
					// finishing or destroyed would fail with a bad-token error.
					if (!isFinishing() && !isDestroyed()) {
						showdailog();
					}

				}else {
					txt_consent.setText("You are in  NOT EEA Country");

					// "ads_const": 0 = personalized ads, 1 = non-personalized ads
					editor.putInt("ads_const", 0);
					// commit() writes synchronously; its boolean result is ignored here.
					editor.commit();

				}

			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
			}
		});
	}

	private void showdailog() {

		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.consent_form);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Outside touches cannot dismiss the dialog, so only a choice or the back key closes it.
		dialog.setCanceledOnTouchOutside(false);

		LinearLayout lin_yes = dialog.findViewById(R.id.lin_yes);
		LinearLayout lin_no = dialog.findViewById(R.id.lin_no);
		TextView txt_privacy = dialog.findViewById(R.id.txt_privacy);

		// No link movement method is set on the view, so the anchor itself is not followed; the
		// click listener below opens the in-app policy screen instead.
		txt_privacy.setText(Html.fromHtml("<a href='https://privacy.example/privacypolicy'>Learn how our partners will collect and use data under our Privacy Policy.</a>"));

		txt_privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(ChangeConsent_Activity.this, Privacy_Policy_activity.class);
				// If the policy screen is already in the task, the activities above it are cleared
				// rather than a second copy being stacked.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		lin_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				editor.putInt("ads_const", 0);
				editor.commit();
				Toast toast = Toast.makeText(getApplicationContext(), "PERSONALIZED", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				dialog.dismiss();
				// The screen closes once the choice is saved, so the consent question is asked
				// only once per visit.
				finish();

			}
		});


		lin_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				editor.putInt("ads_const", 1);
				editor.commit();
				Toast toast = Toast.makeText(getApplicationContext(), "NON PERSONALIZED", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				dialog.dismiss();
				finish();


			}
		});

		dialog.show();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
