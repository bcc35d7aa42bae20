package ixnenix.approvalsystem.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ixnenix.approvalsystem.R;

/**
 * Shows FAQ entries as a question with an answer that can be expanded.
 */
public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {

    private ArrayList<String> answers,questions;

    /**
     * This constructor leaves questions null. onBindViewHolder reads them, so binding fails; use
     * the two-argument form.
     */
    public FAQAdapter(ArrayList<String> answers) {
        this.answers = answers;
    }
    public FAQAdapter(ArrayList<String> answers,ArrayList<String> questions) {
        this.answers = answers;
        this.questions = questions;
    }

    @Override
    public FAQAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.faq_list_layout,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.textViewName.setText(answers.get(i));
        // questions must be at least as long as answers, because the item count comes from answers.
        viewHolder.textVieQ.setText(questions.get(i));
        // A bound row starts with its answer hidden, whatever the row it showed before.
        viewHolder.textViewName.setVisibility(View.GONE);
        viewHolder.img_arrow.setImageResource(R.drawable.arrow_right);
        // Tapping the question shows or hides the answer according to its current visibility. The
        // listener is set again on every bind.
        viewHolder.textVieQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle the answer text and the arrow icon
                if(viewHolder.textViewName.getVisibility()==View.GONE)
                {
                    viewHolder.textViewName.setVisibility(View.VISIBLE);
                    viewHolder.img_arrow.setImageResource(R.drawable.arrow_up);
                }
                else
                {
                    viewHolder.textViewName.setVisibility(View.GONE);
                    viewHolder.img_arrow.setImageResource(R.drawable.arrow_right);
                }
            }});
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder  {
        TextView textViewName;
        TextView textVieQ;
        ImageView img_arrow;

        ViewHolder(View itemView) {
            super(itemView);

            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
            textVieQ= (TextView) itemView.findViewById(R.id.textVieQ);
            img_arrow= (ImageView) itemView.findViewById(R.id.img_arrow);
        }

    }
}
