/*
 * Shows a searchable list of FAQ entries. onCreateView picks a layout by screen size, hides three
 * shared views owned by PagerActivity, and fills two parallel lists of questions and answers. It
 * then binds those lists to a RecyclerView through FAQAdapter. A text watcher on the search box
 * builds a new adapter after every edit, holding only the pairs whose question or answer contains
 * the query in any letter case, or the full lists when the box is empty.
 */
package ixnenix.approvalsystem.pager;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;

import ixnenix.approvalsystem.R;
import ixnenix.approvalsystem.adapter.FAQAdapter;

public class FAQFragment extends Fragment {
    View rootView;
    FAQAdapter adapter;
    RecyclerView recyclerView;
    /**
     * answers and Quest are parallel: entry i of one belongs to entry i of the other, and both the
     * adapter and the search loop rely on that pairing.
     */
    ArrayList<String> answers;
    ArrayList<String> Quest;
    EditText editTextSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Large and extra-large screens get dashboard_faq; smaller screens get dashboard_faq1.
        // Both layouts must contain recyclerView and editTextSearch, because those ids are looked
        // up below.
        boolean isTablet = isTablet(getActivity());
        if(isTablet){
            rootView = inflater.inflate(R.layout.dashboard_faq, container, false);
        }
        else {
            rootView = inflater.inflate(R.layout.dashboard_faq1, container, false);
        }
        // r1, r2 and r3 are static fields on PagerActivity, so they must already be assigned when
        // this view is created, or these calls throw NullPointerException.
        PagerActivity.r1.setVisibility(View.GONE);
        PagerActivity.r2.setVisibility(View.GONE);
        PagerActivity.r3.setVisibility(View.GONE);
        // Both lists are created anew on every onCreateView, so rebuilding the view never appends
        // the entries a second time.
        answers = new ArrayList<>();
        Quest = new ArrayList<>();

        // Each question is added together with its answer so both lists grow in step. Adding to
        // one list alone would shift every later pair and break the Quest.get(pos) lookup in the
        // search.
        Quest.add("1.\tWHAT IS MU-EVALUATORS?");
        answers.add("MU-EVALUATORS is paper checking application that you can check papers offline. You can check papers from anywhere once you download papers");

        Quest.add("2.\tWHY SHOULD I USE THIS APP?");
        answers.add("Cause of using this app, you can check papers offline. Download once check anywhere. It needs internet at download time and upload time. ");

        Quest.add("3.\tIF I USE THIS APP, MY CONTACTS AND OTHER USEFUL INFORMATION WILL BE TAKEN?");
        answers.add("No, we don\u2019t take any other kind of information like contacts, messages or else. You can also check it from permissions from the app details. ");

        Quest.add("4.\tIF I DOWNLOAD PAPERS IN THIS APP IT WILL REMOVE FROM WEB APPLICATION?");
        answers.add("YES. But we providing the option that you can remove it from android application with long press on paper that you want to remove it from app. ");

        Quest.add("5.\tCAN I CHECK MY TOTAL ASSIGNED PAPER?");
        answers.add("YES. You can check it from sliding menu and click on DASHBOARD. Here it will display your total papers you have assigned and total pending papers.");

        Quest.add("6.\tHOW TO UPLOAD PAPER?");
        answers.add("Once you have complete the paper then it will come to upload screen but still it will not upload. Go to upload screen from second button top right corner from main screen, here it will show your completed papers.");

        Quest.add("7.\tCAN I OPEN OR RECHECK COMPLETED PAPERS THAT ARE ON UPLOAD SCREEN?");
        answers.add("No. you cannot open or recheck the paper once it completed.");

        Quest.add("8.\tHOW MUCH SPACE NEEDED FOR USE THIS APP?");
        answers.add("You need to at least 500 MB space in your internal memory. Please prefer to install in internal first. ");

        Quest.add("9.\tCAN I CHECK MULTIPLE PAPERS WITHOUT COMPLETED?");
        answers.add("Yes. You can. Like 10 papers first question, 10 papers second question, etc. It will all save all marks that you have checked.");

        Quest.add("10.\tIS IT STORED MEMORY?");
        answers.add("Yes. You can clear it from sliding menu clear data. But be careful, before clear data you must completely upload all papers cause it will clear all data from the app. So, before clear please check download list is clear that you have downloaded and all papers are uploaded successfully with tag \u201cMarks saved successfully\u201d. After that you can clear data with your login password.");


        Quest.add("11.\tCAN I CHECK SAME PAPER IN ANDROID DEVICE AND WINDOWS APP?");
        answers.add("No. you can\u2019t. ");

        Quest.add("12.\tWHAT SHOULD I DO IF PAPER CAN NOT OPEN?");
        answers.add("Try to re-download paper: long press on paper and click on yes button. So, after that paper will be removed automatically. After that click on refresh button. That will add paper again in download list and now you can check it from web app and android app also. If still paper cannot open, please contact software department.");

        Quest.add("13.\tWHAT SHOULD I DO IF PAPER OR MARKS NOT COMES PROPERLY?");
        answers.add("You can reject the paper after open paper. Click on reject button that will reject the paper with reason.");

        Quest.add("14.\tWHAT SHOULD I DO IF PAPER OR MARKS NOT COMES PROPERLY?");
        answers.add("You can reject the paper after open paper. Click on reject button that will reject the paper with reason.");

        Quest.add("15.\tIF I LOGOUT FROM APP THEN CHECKED AND DWONLOADED PAPERS WILL BE GONE?");
        answers.add("No it will not remove. It is for safety purpose only.");

        Quest.add("16.\tI WANT TO REMOVE PAPER FROM APP & CHECK FROM DESKTOP APP?");
        answers.add("You can do it with redownload option. Do long press on paper and click yes. After that it will remove from app and visible to desktop app.");

        Quest.add("17.\t MY DEVICE IS CHANGED AND NOW I WANT TO REDWONLOAD THAT PAPERS IN NEW DEVICE?");
        answers.add("You can do it with re-download option. Do long press on paper and click yes.Now it will visible to new device after click on refresh button.");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        editTextSearch = (EditText) rootView.findViewById(R.id.editTextSearch);

        // This tells the RecyclerView that changes to its items never change its own size, so it
        // can skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView. setLayoutManager(new LinearLayoutManager(getActivity()));
        // FAQAdapter takes answers first and questions second; the search results below are passed
        // in the same order.
        adapter = new FAQAdapter(answers,Quest);
        recyclerView.setAdapter(adapter);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This reads the text from the EditText instead of the Editable argument, which
                // holds the same text once the change is done.
                String query = editTextSearch.getText().toString();
                ArrayList<String> foundAnswers = new ArrayList<>();
                ArrayList<String> foundQuestions = new ArrayList<>();
                // An empty query restores the full lists, so clearing the box shows every entry
                // again.
                if (query.length() > 0) {
                    // pos follows the for-each over answers so the matching question can be
                    // fetched by the same index.
                    int pos = 0;
                    for (String answer : answers) {
                        String question = Quest.get(pos);
                        // Both sides are lowercased before the substring test. For example, the
                        // query "Reject" becomes "reject" and matches the answers of entries 13
                        // and 14 ("reject button"), so two rows are shown.
                        if (answer.toLowerCase().contains(query.toLowerCase()) || question.toLowerCase().contains(query.toLowerCase())) {
                            foundAnswers.add(answer);
                            foundQuestions.add(question);
                        }
                        pos++;
                    }
                    // A new adapter is built and attached for every edit instead of updating the
                    // current one, so the list always shows exactly the current matches. The field
                    // adapter then points at the filtered adapter.
                    adapter = new FAQAdapter(foundAnswers,foundQuestions);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter = new FAQAdapter(answers,Quest);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
        return rootView;
    }

    /**
     * This keeps only the size bits of screenLayout and compares them with LARGE. The size
     * constants are ordered, so both large and xlarge count as a tablet, while small and normal do
     * not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static void printLog(String tag, String message) {
    }
}
