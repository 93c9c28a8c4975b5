package com.tdpanda.npclib.www.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;

import java.util.List;
import java.util.Map;

/**
 * The first-start prompt of the user agreement and privacy policy: a list of the points the app
 * explains (initRecycle) above PrivateRuleDialog's linked agreement names and 同意 / 不同意.
 */
public class MaxPrivateRuleDialog extends PrivateRuleDialog {

    private final RecyclerView recyclerView;

    public MaxPrivateRuleDialog(Activity activity, Map<String, String> ruleUrls) {
        super(activity, ruleUrls, R.layout.npclib_dialog_max_private_rule);
        recyclerView = findViewById(R.id.npclib_rule_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /** The points shown in the list, one text each. */
    public void initRecycle(final List<CharSequence> items) {
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                textView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        parent.getResources().getDisplayMetrics());
                textView.setPadding(0, padding, 0, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.npclib_body_text));
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }
}
