/*
 * Edits a SearchBody that arrives as an extra, or a new SearchBody(1, 20, 0) when there is none.
 * First the radio buttons and topic label are preset from that object. Then the listeners write
 * each change back into that same object. Topic picking, reset and apply are handled by listener
 * classes that receive this activity.
 */
package com.rallevik.textureformcpe;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallevik.textureformcpe.connection.response.ResponseTopicName;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.SearchBody;
import com.rallevik.textureformcpe.model.SortBy;

import java.util.HashMap;

import app.listeners.BaseActivity;
import app.listeners.FilterResultClickListener;
import app.listeners.OpenCategoryDialogListener;
import app.listeners.ResetFilterClickListener;
import app.listeners.SortCheckedListener;
import retrofit2.Call;

/**
 * Filter of the search: sort (two radio groups acting as one choice), type and topic. Apply returns
 * the filter under "RESULT_DATA".
 */
public class ActivityFilterSearch extends BaseActivity {
    /**
     * The four sort buttons are matched by index to the first four entries of ThisApp's
     * sortOptions, so that list must hold at least four entries.
     */
    private static final int[] SORT_IDS = {R.id.rb_sort_default, R.id.rb_sort_old, R.id.rb_sort_high, R.id.rb_sort_low};
    private static final int[] TYPE_IDS = {R.id.rb_type_texture, R.id.rb_type_shader, R.id.rb_type_addon};
    /**
     * TYPES and TYPE_IDS are parallel arrays: the button at index i stands for the type string at
     * index i.
     */
    private static final String[] TYPES = {"texture", "shader", "addon"};

    public SearchBody filter;
    public final HashMap<Integer, SortBy> sortMap = new HashMap<>();
    public RadioGroup sortGroup, sortGroup1, sortGroup2, typeGroup;
    public RadioGroup.OnCheckedChangeListener sortListener;
    public TextView topicText;
    public Call<ResponseTopicName> topicCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_search);
        filter = (SearchBody) getIntent().getSerializableExtra("key.EXTRA_OBJECT");
        if (filter == null) {
            filter = new SearchBody(1, 20, 0);
        }
        sortGroup1 = findViewById(R.id.rg_sort_1);
        sortGroup2 = findViewById(R.id.rg_sort_2);
        sortGroup = sortGroup1;
        typeGroup = findViewById(R.id.rg_type);
        topicText = findViewById(R.id.topic_name);

        for (int i = 0; i < SORT_IDS.length; i++) {
            SortBy sort = ThisApp.getInstance().sortOptions.get(i);
            sortMap.put(SORT_IDS[i], sort);
            ((RadioButton) findViewById(SORT_IDS[i])).setText(sort.label);
            // An option is matched on its type field rather than by identity. A filter with no
            // sort leaves every sort button unchecked.
            if (filter.sort_by != null && filter.sort_by.type == sort.type) {
                ((RadioButton) findViewById(SORT_IDS[i])).setChecked(true);
            }
        }
        // A null or unknown type matches no entry, so no type button is checked.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(filter.type)) {
                typeGroup.check(TYPE_IDS[i]);
            }
        }
        if (filter.topic_name != null) {
            topicText.setText(filter.topic_name);
        }
        // The listeners are attached only after the presets above, so checking the saved buttons
        // does not fire them.
        sortListener = new SortCheckedListener(this);
        sortGroup1.setOnCheckedChangeListener(sortListener);
        sortGroup2.setOnCheckedChangeListener(sortListener);
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The type is reset first, so a checkedId that matches no type button (such as -1 when
            // the group is cleared) leaves filter.type null.
            filter.type = null;
            for (int i = 0; i < TYPES.length; i++) {
                if (TYPE_IDS[i] == checkedId) {
                    filter.type = TYPES[i];
                }
            }
        });

        topicText.setOnClickListener(new OpenCategoryDialogListener(this));
        findViewById(R.id.btn_reset).setOnClickListener(new ResetFilterClickListener(this));
        findViewById(R.id.btn_apply).setOnClickListener(new FilterResultClickListener(this));
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
    }
}
