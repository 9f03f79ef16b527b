/*
 * Runs a two-step rating prompt in a bottom sheet. The first answer picks a follow-up question.
 * The second tap starts an in-app review, opens an email chooser for feedback, or just closes the
 * prompt. The step counter and the askReview and sendFeedback flags carry state between taps, and
 * RatePromptTracker is told when the prompt is accepted or closed.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.rallevik.textureformcpe.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class RateDialogFragment extends BottomSheetDialogFragment {

    /**
     * Only the first tap (step 0) sets a flag, so at most one of sendFeedback and askReview is
     * ever true.
     */
    public boolean sendFeedback;
    public int step;
    public boolean askReview;

    public RateDialogFragment() {
        this.step = 0;
        this.askReview = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.popup_rate, container, false);

        AppCompatButton yesButton = rootView.findViewById(R.id.button_yes);
        AppCompatButton noButton = rootView.findViewById(R.id.button_no);
        TextSwitcher txtQuestion = rootView.findViewById(R.id.txt_question);

        // Each later setText slides the old question out to the right and the new one in from the
        // left. setCurrentText shows the first question without animation.
        txtQuestion.setInAnimation(getActivity(), android.R.anim.slide_in_left);
        txtQuestion.setOutAnimation(getActivity(), android.R.anim.slide_out_right);
        txtQuestion.setCurrentText(getString(R.string.rate_question_0));

        yesButton.setOnClickListener(v -> {
            if (step == 0) {
                txtQuestion.setText(getString(R.string.rate_question_2));
                yesButton.setText(getString(R.string.rate_ok_sure));
                noButton.setText(getString(R.string.rate_no_thanks));
                askReview = true;
            } else if (askReview && getActivity() != null) {
                RatePromptTracker.onPromptAccepted(getActivity());
                FragmentActivity activity = getActivity();
                Context context = activity.getApplicationContext();
                ReviewManager manager = ReviewManagerFactory.create(context);
                manager.requestReviewFlow().addOnCompleteListener(new ReviewFlowRequestListener(manager, activity, context));
                RatePromptTracker.onPromptClosed(getActivity());
                dismiss();
            } else if (sendFeedback && getActivity() != null) {
                RatePromptTracker.onPromptAccepted(getActivity());
                Context activity = getActivity();
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The
                // extras fill in the address, the subject and a body template.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.support_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Texture Packs for Minecraft PE");
                intent.putExtra(Intent.EXTRA_TEXT, "App version: 2.6.0,\nMCPE version: \nFeedback: ");
                try {
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.interface_contact_mail)));
                } catch (ActivityNotFoundException e) {
                    // No app can handle the intent, so a short toast reports the error instead.
                    Toast.makeText(activity, activity.getString(R.string.interface_contact_error), Toast.LENGTH_SHORT).show();
                }
                RatePromptTracker.onPromptClosed(getActivity());
                dismiss();
            }
            // Increments on every tap, even when no branch ran because the activity was gone.
            step++;
        });

        noButton.setOnClickListener(v -> {
            if (step == 0) {
                txtQuestion.setText(getString(R.string.rate_question_1));
                yesButton.setText(getString(R.string.rate_ok_sure));
                noButton.setText(getString(R.string.rate_no_thanks));
                sendFeedback = true;
            } else {
                // Any tap on this button after the first one simply closes the prompt.
                RatePromptTracker.onPromptClosed(requireActivity());
                dismiss();
            }
            step++;
        });

        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
