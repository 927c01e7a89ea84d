/*
 * Shows a FAQ as one scrolling list of category headings, each followed by its question rows. Each
 * tapped question row expands or collapses its answer. buildFaqItems flattens a fixed table of
 * string and array resources into CategoryItem and QuestionItem entries. FaqAdapter picks a layout
 * for each entry from its view type. The expanded flag lives in each QuestionItem, so open answers
 * keep their state when rows are recycled.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.ralvavik.lansavik.R;

import app.util.LocaleWrapper;

import app.databinding.FaqBinding;

import java.util.ArrayList;
import java.util.List;

public class FaqActivity extends EdgeToEdgeActivity {

    /**
     * Groups the resource ids for one category: its heading string, plus parallel arrays of
     * questions and answers matched by index.
     */
    private static class CategoryInfo {
        final int titleRes;
        final int questionsRes;
        final int answersRes;

        CategoryInfo(int titleRes, int questionsRes, int answersRes) {
            this.titleRes = titleRes;
            this.questionsRes = questionsRes;
            this.answersRes = answersRes;
        }
    }

    private FaqBinding binding;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FaqBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle(R.string.faq_title);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Item change animations are turned off, so expanding a row only rebinds it. The chevron
        // rotation in onBindViewHolder supplies the visual feedback.
        List<ListItem> items = buildFaqItems();
        binding.faqList.setItemAnimator(null);
        binding.faqList.setAdapter(new FaqAdapter(items));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private List<ListItem> buildFaqItems() {
        List<ListItem> items = new ArrayList<>();
        // The order of this array sets the order of the sections on screen.
        CategoryInfo[] categories = {
                new CategoryInfo(R.string.faq_category_general, R.array.faq_questions_general, R.array.faq_answers_general),
                new CategoryInfo(R.string.faq_category_premium, R.array.faq_questions_premium, R.array.faq_answers_premium),
                new CategoryInfo(R.string.faq_category_metadata, R.array.faq_questions_metadata, R.array.faq_answers_metadata),
                new CategoryInfo(R.string.faq_category_fix_modified, R.array.faq_questions_fix_modified, R.array.faq_answers_fix_modified),
                new CategoryInfo(R.string.faq_category_parse, R.array.faq_questions_parse, R.array.faq_answers_parse),
                new CategoryInfo(R.string.faq_category_whatsapp, R.array.faq_questions_whatsapp, R.array.faq_answers_whatsapp),
                new CategoryInfo(R.string.faq_category_settings, R.array.faq_question_settings, R.array.faq_answers_settings),
        };

        for (CategoryInfo category : categories) {
            items.add(new CategoryItem(getString(category.titleRes)));
            String[] questions = getResources().getStringArray(category.questionsRes);
            String[] answers = getResources().getStringArray(category.answersRes);
            // Questions and answers are paired by index, and any surplus in the longer array is
            // dropped. For example, 5 questions and 4 answers produce 4 rows.
            int count = Math.min(questions.length, answers.length);
            for (int i = 0; i < count; i++) {
                items.add(new QuestionItem(questions[i], answers[i]));
            }
        }
        return items;
    }

    /**
     * The view type values must match FaqAdapter: 0 for a heading, and any other value for a
     * question.
     */
    private interface ListItem {
        int getViewType();
    }

    private static class CategoryItem implements ListItem {
        private final String title;

        CategoryItem(String title) {
            this.title = title;
        }

        @Override
        public int getViewType() {
            return 0;
        }
    }

    private static class QuestionItem implements ListItem {
        private final String question;
        private final String answer;
        /**
         * Kept in the model rather than the view holder, so the state survives when the holder is
         * reused for another row. Every row starts collapsed.
         */
        private boolean expanded;

        private QuestionItem(String question, String answer) {
            this.question = question;
            this.answer = answer;
            this.expanded = false;
        }

        @Override
        public int getViewType() {
            return 1;
        }
    }

    static class FaqAdapter extends RecyclerView.Adapter {

        /**
         * Only 0 is checked; every other view type falls through to the question layout.
         */
        private static final int VIEW_TYPE_CATEGORY = 0;

        private final List<ListItem> items;

        private FaqAdapter(List<ListItem> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_CATEGORY) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_faq_category, parent, false);
                return new CategoryViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_faq, parent, false);
                return new QuestionViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListItem item = items.get(position);
            // The holder type tells which cast applies. This relies on onCreateViewHolder having
            // built the holder from the same item's view type.
            if (holder instanceof CategoryViewHolder) {
                ((CategoryViewHolder) holder).title.setText(((CategoryItem) item).title);
            } else if (holder instanceof QuestionViewHolder) {
                QuestionItem questionItem = (QuestionItem) item;
                QuestionViewHolder qvh = (QuestionViewHolder) holder;
                qvh.question.setText(questionItem.question);

                // Newlines in the resource text are turned into br tags, since HTML parsing would
                // otherwise collapse them, and links in the answers become spans.
                Spanned spannedAnswer = Html.fromHtml(questionItem.answer.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY);
                qvh.answer.setText(spannedAnswer);
                // Without this movement method, link spans in the answer would not respond to
                // taps.
                qvh.answer.setMovementMethod(LinkMovementMethod.getInstance());

                // Visibility is set on every bind, because a recycled holder may still show the
                // state of a previous row.
                qvh.answer.setVisibility(questionItem.expanded ? View.VISIBLE : View.GONE);
                // The chevron turns to 180 degrees when the row is open and back to 0 when it is
                // closed, over 200 milliseconds, each time the row is bound.
                qvh.indicator.animate()
                        .rotation(questionItem.expanded ? 180f : 0f)
                        .setDuration(200)
                        .start();

                // The listener receives the holder rather than the bound position, so the click
                // looks up its current row.
                qvh.itemView.setOnClickListener(new FaqItemClickListener(this, qvh));
            }
        }

        private void onItemClicked(QuestionViewHolder qvh, View v) {
            // The position is read at click time. It may be NO_POSITION while the row is being
            // removed or rebound, and the click is then ignored.
            int position = qvh.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            QuestionItem item = (QuestionItem) items.get(position);
            item.expanded = !item.expanded;
            // Rebinding this one row applies the new visibility and the chevron rotation.
            notifyItemChanged(position);
        }

        static void onItemClicked(FaqAdapter adapter, QuestionViewHolder qvh, View v) {
            adapter.onItemClicked(qvh, v);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class CategoryViewHolder extends RecyclerView.ViewHolder {
            private final TextView title;

            CategoryViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.faq_category_title);
            }
        }

        static class QuestionViewHolder extends RecyclerView.ViewHolder {
            private final TextView question;
            private final TextView answer;
            private final ImageView indicator;

            QuestionViewHolder(View view) {
                super(view);
                question = view.findViewById(R.id.faq_question);
                answer = view.findViewById(R.id.faq_answer);
                indicator = view.findViewById(R.id.faq_indicator);
            }
        }
    }
}
