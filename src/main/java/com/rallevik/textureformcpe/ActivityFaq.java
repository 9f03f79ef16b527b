/*
 * Builds the FAQ list by inflating one row per question from two string-array resources and
 * appending each row to a linear layout. The close button only finishes the activity.
 */
package com.rallevik.textureformcpe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.BaseActivity;

/**
 * Questions and answers, both from string arrays.
 */
public class ActivityFaq extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
        LinearLayout list = findViewById(R.id.faq_list);
        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        // Questions and answers are paired by index, so the answers array needs at least as many
        // entries as the questions array. Any extra answers are never shown.
        for (int i = 0; i < questions.length; i++) {
            // Inflating against the list, but without attaching, gives the row the list's layout
            // params, and addView then appends the rows in array order.
            View item = LayoutInflater.from(this).inflate(R.layout.item_faq, list, false);
            ((TextView) item.findViewById(R.id.title)).setText(questions[i]);
            ((TextView) item.findViewById(R.id.description)).setText(answers[i]);
            list.addView(item);
        }
    }
}
