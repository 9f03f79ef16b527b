/*
 * Shows a bottom sheet where the user picks a weekly or annual subscription and taps buy, and
 * reports both choices to the hosting activity through PlansSheetListener. Prices and periods
 * arrive as display strings in the constructor. onAttach binds the listener and onCreateView binds
 * the views and wires the clicks. onStart applies the initial plan, fills both price detail lines
 * and computes the savings tag. An offer tap runs updatePlanSelection for styling, then
 * updatePriceLabels for the price row, then notifies the listener, so both methods need the views
 * already bound.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.rallevik.textureformcpe.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class PlansSheetFragment extends BottomSheetDialogFragment {

    public ConstraintLayout buyButton;

    /**
     * Initial plan applied in onStart: only the exact string "WEEKLY" gets the weekly styling, and
     * any other string gets the annual one.
     */
    public final String selectedPlan;
    /**
     * Prices are display strings such as "$4.99". parsePrice turns them into numbers for the
     * savings tag, and a null price shows as "N/A" text.
     */
    public final String weeklyPrice;
    public final String annualPrice;
    public final String weeklyPeriod;
    public final String annualPeriod;

    /**
     * The trial argument replaces the field's default of true, so trialEnabled always comes from
     * here.
     */
    public PlansSheetFragment(String selectedPlan,
                              String weeklyPrice,
                              String annualPrice,
                              String weeklyPeriod,
                              String annualPeriod,
                              boolean trialEnabled) {
        this.selectedPlan = selectedPlan;
        this.weeklyPrice = weeklyPrice;
        this.annualPrice = annualPrice;
        this.weeklyPeriod = weeklyPeriod;
        this.annualPeriod = annualPeriod;
        this.trialEnabled = trialEnabled;
    }

    /**
     * Set in onAttach, which runs before onCreateView. Attaching fails if the host is not a
     * listener, so the click handlers below can call it directly.
     */
    public PlansSheetListener listener;
    public ConstraintLayout mainOffer;
    public ConstraintLayout secondOffer;
    /**
     * rbPlan1 marks the weekly offer and rbPlan2 the annual one. The buy handler reads them to
     * choose the product key.
     */
    public RadioButton rbPlan1, rbPlan2;
    public TextView trialTag, saveTag;
    public TextView trialTitle;
    public TextView btnTitle;
    public TextView billingText;
    public TextView priceText;

    public TextView justXWeek;
    public TextView priceAnnual;

    public View shineOtherPlans;
    public CardView cardView;
    public TextView priceDetails;
    public TextView priceDetails2;
    public boolean trialEnabled = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_plans_sheet_layout, container, false);

        view.findViewById(R.id.ivClosePlans)
                .setOnClickListener(view1 -> dismiss());

        buyButton = view.findViewById(R.id.btn_buy);

        mainOffer = view.findViewById(R.id.main_offer);
        secondOffer = view.findViewById(R.id.second_offer);

        rbPlan1 = view.findViewById(R.id.rb_plan_1);
        rbPlan2 = view.findViewById(R.id.rb_plan_2);

        trialTag = view.findViewById(R.id.tv_trial_tag);
        saveTag = view.findViewById(R.id.tv_save);

        trialTitle = view.findViewById(R.id.label_trial_title);
        btnTitle = view.findViewById(R.id.tvTitleBtnBuy);
        billingText = view.findViewById(R.id.tv_billing);
        justXWeek = view.findViewById(R.id.tv_just_x_week);
        priceAnnual = view.findViewById(R.id.tv_price_annual);
        priceText = view.findViewById(R.id.tv_price);
        shineOtherPlans = view.findViewById(R.id.shineOtherPlans);
        cardView = view.findViewById(R.id.cardViewPremiumOtherPlans);
        priceDetails = view.findViewById(R.id.tv_price_details);
        priceDetails2 = view.findViewById(R.id.tv_price_details_2);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_title2 = view.findViewById(R.id.tv_title_2);

        // The card starts its shake animation as soon as the view is created.
        Animation shakeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake_btn);
        cardView.startAnimation(shakeAnimation);

        // Each offer tap restyles first, then rewrites the price row, then passes the upper-case
        // plan name to the listener. This is the same name updatePlanSelection expects.
        mainOffer.setOnClickListener(v -> {
            updatePlanSelection("WEEKLY");
            updatePriceLabels("WEEKLY");
            listener.onPlanSelected("WEEKLY");
        });

        secondOffer.setOnClickListener(v -> {
            updatePlanSelection("ANNUAL");
            updatePriceLabels("ANNUAL");
            listener.onPlanSelected("ANNUAL");
        });

        // Weekly is the fallback. The annual key is used only when the weekly radio is unchecked
        // and the annual one is checked, so an unset state buys weekly.
        buyButton.setOnClickListener(v -> {
            String plan = "weekly_sub";
            if (!rbPlan1.isChecked() && rbPlan2.isChecked()) {
                plan = "annual_sub";
            }
            // An analytics failure is only logged, so the purchase still reaches the listener.
            try {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, plan);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "subscription_buy_other_plans_click");
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
                mFirebaseAnalytics.logEvent("buy_sub_clicked", bundle);
            } catch (Exception e) {
                Log.d("FireLog", "onClick: " + e.getMessage());
            }
            // The listener gets "weekly_sub" or "annual_sub" here, not the WEEKLY/ANNUAL names
            // sent to onPlanSelected.
            listener.onBuyClicked(plan);
            dismiss();
        });

        // The shine sweep needs the view's measured width, so it starts on the first pre-draw pass
        // rather than now.
        shineOtherPlans.getViewTreeObserver().addOnPreDrawListener(
                new ShinePreDrawListener(shineOtherPlans)
        );

        return view;
    }

    /**
     * The comparison is case-sensitive: only exactly "WEEKLY" takes the first branch, and every
     * other value styles the annual offer as active. The unchosen offer drops to 70% alpha. The
     * trial tag turns grey when annual is chosen.
     */
    public void updatePlanSelection(String plan) {
        if (plan.equals("WEEKLY")) {
            mainOffer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_item_plan_active, null));
            secondOffer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_item_plan_inactive, null));

            trialTag.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tag_green_alt, null));
            saveTag.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tag_blue_alt, null));

            rbPlan1.setChecked(true);
            rbPlan2.setChecked(false);

            mainOffer.setAlpha(1.0f);
            secondOffer.setAlpha(0.7f);
            saveTag.setAlpha(0.7f);
        } else {

            mainOffer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_item_plan_inactive, null));
            secondOffer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_item_plan_active, null));

            trialTag.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tag_gray_inactive, null));
            saveTag.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tag_blue_alt, null));

            rbPlan1.setChecked(false);
            rbPlan2.setChecked(true);

            mainOffer.setAlpha(0.7f);
            secondOffer.setAlpha(1.0f);
            saveTag.setAlpha(1.0f);
        }
    }

    /**
     * Rewrites the price row and the buy button text for the plan. Unlike updatePlanSelection, the
     * plan name is compared ignoring case.
     */
    public void updatePriceLabels(String selectedPlan) {
        String priceText = "";
        boolean isWeekly = selectedPlan.equalsIgnoreCase("WEEKLY");

        // Atualizar UI de acordo com o plano selecionado
        if (isWeekly) {

            // With the trial on, the text shows the price due after the free period, the trial
            // labels appear and the button offers a free try. Otherwise the row shows the plain
            // price and a continue button, and the trial labels are removed.
            if (trialEnabled) {
                priceText = weeklyPrice != null
                        ? String.format(getResources().getString(R.string.then_weekly), weeklyPrice)
                        : "N/A";
                trialTitle.setVisibility(View.VISIBLE);
                trialTag.setVisibility(View.VISIBLE);
                btnTitle.setText(getResources().getString(R.string.try_for_free));
            } else {
                priceText = weeklyPrice != null
                        ? String.format(getResources().getString(R.string.only_price), weeklyPrice)
                        : "N/A";
                trialTitle.setVisibility(View.GONE);
                trialTag.setVisibility(View.GONE);
                btnTitle.setText(getResources().getString(R.string.continue_btn));
            }

            // Weekly uses the two-part row (price plus billing period) and hides the single annual
            // line.
            this.priceText.setVisibility(View.VISIBLE);
            billingText.setVisibility(View.VISIBLE);
            this.priceText.setText(priceText);
            priceAnnual.setVisibility(View.GONE);
            justXWeek.setVisibility(View.GONE);
            billingText.setText(weeklyPeriod);

        } else {
            // Annual prefers the single priceAnnual line, built from the price and the localized
            // word for year, and hides the two-part row.
            try {
                if (annualPrice != null) {
                    justXWeek.setVisibility(View.GONE);
                    priceAnnual.setVisibility(View.VISIBLE);
                    priceText = String.format(getResources().getString(R.string.only_price_year), annualPrice, getResources().getString(R.string.year));
                    priceAnnual.setText(priceText);
                    this.priceText.setVisibility(View.GONE);
                    billingText.setVisibility(View.GONE);
                } else {
                    // Sends a missing price to the catch below. That catch also receives
                    // formatting errors, because IllegalFormatException is an
                    // IllegalArgumentException.
                    throw new IllegalArgumentException("Annual price cannot be null");
                }
            } catch (IllegalArgumentException e) {

                // When annualPrice is null, this fallback always yields "N/A" in the two-part row,
                // labelled with annualPeriod.
                priceText = annualPrice != null
                        ? String.format(getResources().getString(R.string.only_price_year), annualPrice, getResources().getString(R.string.year))
                        : "N/A";
                this.priceText.setText(priceText);
                justXWeek.setVisibility(View.GONE);
                priceAnnual.setVisibility(View.GONE);
                billingText.setVisibility(View.VISIBLE);
                billingText.setText(annualPeriod);
            }

            // The trial tag's visibility is not changed here. It relies on the grey background set
            // by updatePlanSelection.
            trialTitle.setVisibility(View.GONE);
            btnTitle.setText(getResources().getString(R.string.continue_btn));

        }
    }


    /**
     * Keeps only digits, dots and commas, then treats commas as decimal points, so "4,99 €"
     * becomes "4.99" and then 4.99. A price with a grouping separator such as "1.299,00" becomes
     * "1.299.00", and a price with no digits becomes empty. Double.parseDouble rejects both with
     * NumberFormatException, which is an IllegalArgumentException.
     */
    public static double parsePrice(String price) {
        if (price == null) {
            throw new IllegalArgumentException("Price string cannot be null");
        }

        String cleanedPrice = price.replaceAll("[^\\d.,]", "");

        cleanedPrice = cleanedPrice.replace(',', '.');

        return Double.parseDouble(cleanedPrice);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host must implement PlansSheetListener. Otherwise attaching fails at once with a
            // ClassCastException that names the context.
            listener = (PlansSheetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Applies the constructor's plan before any tap, so the sheet opens with the right offer
        // highlighted and priced.
        updatePlanSelection(selectedPlan);
        updatePriceLabels(selectedPlan);

        String preco = annualPrice != null ? annualPrice : "N/A";
        String ciclo = annualPeriod != null ? annualPeriod.toLowerCase() : "N/A";

        try {
            // The savings tag needs both prices. A missing one jumps to the catch, which writes
            // only the annual detail line and hides the tag.
            if (annualPrice == null || weeklyPrice == null) {
                throw new IllegalArgumentException("Price values cannot be null");
            }

            double anualValue = parsePrice(annualPrice);
            double semanalValue = parsePrice(weeklyPrice);

            Math.round(anualValue / 52 * 100);

            preco = weeklyPrice != null ? weeklyPrice : "N/A";

            // Both periods are lower-cased with no null check, so they must be non-null whenever
            // both prices are.
            ciclo = weeklyPeriod.toLowerCase();
            priceDetails.setText(String.format(getResources().getString(R.string.price_offer_main_desc), preco, ciclo));

            preco = annualPrice;
            ciclo = annualPeriod.toLowerCase();
            priceDetails2.setText(String.format(getResources().getString(R.string.price_offer_main_desc), preco, ciclo));

            // Compares the annual price with 52 weekly payments rounded to a whole number.
            // Example: weekly 4.99 gives 259.48, rounded to 259. Annual 49.99 then gives 1 -
            // 49.99/259 ≈ 0.807, which becomes 81 and shows as "81%".
            double porcentagemEconomia = 1 - (anualValue / (int) (Math.round(semanalValue * 52)));

            porcentagemEconomia = Math.round(porcentagemEconomia * 100);

            porcentagemEconomia = (int) porcentagemEconomia;

            saveTag.setText(String.format(getResources().getString(R.string.save_percentage), (int) porcentagemEconomia + "%"));

        } catch (IllegalArgumentException e) {

            // Reached on a null price or when parsePrice fails. Only the annual detail line is
            // written in this path; priceDetails is left untouched.
            preco = annualPrice != null ? annualPrice : "N/A";
            ciclo = annualPeriod != null ? annualPeriod.toLowerCase() : "N/A";
            priceDetails2.setText(String.format(
                    getResources().getString(R.string.price_offer_main_desc),
                    preco,
                    ciclo
            ));
            saveTag.setVisibility(View.GONE);
        }

        // Back presses and taps outside the sheet both dismiss it.
        if (getDialog() != null) {
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
        }


        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }


        // Sets a black navigation bar with the light-navigation-bar flag and keeps the layout
        // stable while the system bars change.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            );

        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds the bottom sheet dialog with the app's custom theme.
        return new BottomSheetDialog(requireContext(), R.style.CustomShopDialogTheme);
    }

    /**
     * Implemented by the host activity. onPlanSelected gets "WEEKLY" or "ANNUAL" on each offer
     * tap, and onBuyClicked gets the product key just before the sheet dismisses.
     */
    public interface PlansSheetListener {
        void onBuyClicked(String plan);

        void onPlanSelected(String plan);
    }
}
