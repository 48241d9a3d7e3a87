/*
 * Shows contacts in a sticky-header list with a letter bar, a search box, a select-all box and a
 * confirm button that sends an invite request for the checked numbers. A ContactLoadThread started
 * on this fragment fills contacts, and ContactListHandler creates or refreshes the adapter from
 * that list. Typing filters into a second list, and currentList decides which of the two lists the
 * click, select-all and invite paths work on. The selectedCount field and the friendCountView
 * label together carry the number of checked contacts. Numbers already invited are stored as keys
 * in the phone_number_record preferences, and select-all leaves them unchecked.
 */
package cn.norvevik.juewei.ui.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.member2.InviteSmsRequest;
import cn.norvevik.juewei.member2.InviteSmsTask;
import cn.norvevik.jwdde.R;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactListFragment extends Fragment implements TextWatcher, View.OnClickListener {

    StickyListHeadersListView listView;
    /**
     * Full contact list; ContactListHandler builds the adapter from it only once it is non-empty.
     */
    LinkedList<ContactInfo> contacts = new LinkedList<ContactInfo>();
    /**
     * Contacts matching the current search text. It holds the same ContactInfo objects as
     * contacts, so checked marks carry over between the two lists.
     */
    private LinkedList<ContactInfo> filteredContacts = new LinkedList<ContactInfo>();
    ContactListAdapter adapter;
    /**
     * Number of checked contacts in the list shown. It is recomputed from the list on search and
     * select-all, and from the label text on item clicks.
     */
    int selectedCount;
    View confirmButton;
    TextView friendCountView;

    private EditText searchEdit;
    private View layoutLetter;
    /**
     * phone_number_record preferences, where each invited phone is stored as both key and value.
     */
    SharedPreferences prefs;
    /**
     * Letters of the index bar from top to bottom, 22 entries; position i here is section i of the
     * adapter.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G",
            "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X",
            "Y", "Z"};

    /**
     * LetterTouchListener divides the bar height by this to find the letter under the finger.
     */
    int sectionCount = LETTERS.length;
    private HashMap<String, Integer> letterIndex = new HashMap<String, Integer>();

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so its
     * messages are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new ContactListHandler(this);

    AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);

    private View.OnTouchListener letterTouchListener = new LetterTouchListener(this);

    /**
     * Builds a search key from the first pinyin letter of each character above 128, lowercase and
     * without tone, using only the first reading. Other characters are kept unchanged, including
     * their case. A character above 128 with no reading adds nothing. The final regex removes
     * every non-word character, so "Li Lei" becomes "LiLei".
     */
    public static String toPinyinAbbreviation(String name) {
        StringBuffer buf = new StringBuffer();
        char[] arr = name.toCharArray();
        HanyuPinyinOutputFormat fmt = new HanyuPinyinOutputFormat();
        fmt.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        fmt.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; ++i) {
            if (arr[i] > 128) {
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(arr[i], fmt);
                    if (pinyin != null) {
                        buf.append(pinyin[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                buf.append(arr[i]);
            }
        }
        return buf.toString().replaceAll("\\W", "").trim();
    }

    private void loadContacts() {
        ContactLoadThread contactLoadThread = new ContactLoadThread(this);
        contactLoadThread.start();
    }

    /**
     * Connects the search box, list, letter bar, counter label and the two buttons; the fragment
     * itself handles the text changes and the clicks on check_all and confirm_invite.
     */
    private void initViews(View view) {
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        listView = (StickyListHeadersListView) view
                .findViewById(R.id.stickyListView);
        listView.setOnItemClickListener(itemClickListener);
        layoutLetter = view.findViewById(R.id.layout_letter);
        layoutLetter.setOnTouchListener(letterTouchListener);
        friendCountView = (TextView) view.findViewById(R.id.friend_number);
        friendCountView.setText(selectedCount + "");
        confirmButton = view.findViewById(R.id.confirm_invite);
        confirmButton.setOnClickListener(this);
        view.findViewById(R.id.check_all).setOnClickListener(this);
    }

    /**
     * Sets every contact in the list shown to isChecked, except numbers already in prefs, which
     * always end up unchecked. Example: checking all with 10 contacts shown, 3 of them invited
     * before, gives a count of 7. Does nothing until the adapter exists.
     */
    private void selectAll(boolean isChecked) {
        if (adapter != null) {
            List<ContactInfo> list = currentList();
            int len = list.size();
            int count = 0;
            for (int i = 0; i < len; i++) {
                ContactInfo info = list.get(i);
                info.selected = isChecked && !prefs.contains(info.phone);
                if (info.selected) {
                    count++;
                }
            }
            adapter.notifyDataSetChanged();
            if (isChecked) {
                selectedCount = count;
                friendCountView.setText(selectedCount + "");
            } else {
                friendCountView.setText("0");
            }
        }

    }

    private void buildLetterIndex() {
        for (int i = 0; i < LETTERS.length; ++i) {
            letterIndex.put(LETTERS[i], i);
        }
    }

    /**
     * Jumps the list to the first row of a letter's section; an unknown letter, or a call before
     * the adapter exists, does nothing.
     */
    final void scrollToLetter(String letter) {
        if (adapter == null || !letterIndex.containsKey(letter))
            return;
        int index = letterIndex.get(letter);
        int pos = adapter.getPositionForSection(index);
        Log.i("find location", "index=" + index + ",position=" + pos);
        listView.setSelection(pos);
    }

    /**
     * Joins the checked numbers of the list shown into one string with a comma after each, e.g.
     * "111,222,". Each number is also recorded in prefs so that select-all skips it later.
     */
    private void inviteSelected() {
        List<ContactInfo> list = currentList();
        String phoneString = "";
        SharedPreferences.Editor editor = prefs.edit();
        for (ContactInfo info : list) {
            if (info.selected) {
                phoneString += (info.phone + ",");
                editor.putString(info.phone, info.phone);
            }
        }
        // When nothing is checked, a toast is shown, nothing is sent and the prefs edits are not
        // committed.
        if (phoneString.equals("")) {
            Toast.makeText(getActivity(), "未选择好友", Toast.LENGTH_LONG).show();
            return;
        } else {
            // The numbers are committed before the request goes out, so they stay recorded
            // whatever the request's outcome.
            editor.commit();
            // Removing the listener blocks a second send while this one runs;
            // InviteRequestCallback sets it back on success and on failure.
            confirmButton.setOnClickListener(null);
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("正在发送邀请，请稍等...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            InviteSmsRequest request = new InviteSmsRequest();
            request.userId = UserSession.getUserId(getActivity());
            request.phones = phoneString;
            InviteSmsTask task = new InviteSmsTask(getActivity());
            task.sendInviteSms(request, new InviteRequestCallback(this, task, dialog));
        }
    }

    /**
     * Search text made only of whitespace counts as no search, so the full list is returned.
     */
    List<ContactInfo> currentList() {
        boolean searching = !searchEdit.getText().toString().trim().equals("");
        return searching ? filteredContacts : contacts;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_all:
                CheckBox selectAllBox = (CheckBox) v;
                selectAll(selectAllBox.isChecked());
                break;
            case R.id.confirm_invite:
                inviteSelected();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        prefs = getActivity().getSharedPreferences("phone_number_record",
                Context.MODE_PRIVATE);
        // Prefs, the letter index and the views are all set before loading starts, since the
        // handler and the listeners read them.
        buildLetterIndex();
        View view = inflater.inflate(R.layout.fragment_contact_list, null);
        initViews(view);
        loadContacts();
        return view;
    }

    /**
     * Rebuilds the filtered list by a case-sensitive substring match against the name or the
     * pinyin key, and recounts the checked contacts among the matches. Example: typing "zs" keeps
     * contacts whose key contains "zs". Empty text restores the full list and counts every checked
     * contact in it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        selectedCount = 0;
        if (s.length() > 0) {
            filteredContacts.clear();
            for (ContactInfo info : contacts) {
                if (info.name.contains(s) || info.pinyin.contains(s)) {
                    filteredContacts.add(info);
                    if (info.selected) {
                        selectedCount++;
                    }
                }
            }
            friendCountView.setText(selectedCount + "");
            if (adapter != null) {
                adapter.setContacts(filteredContacts);
            }
        } else {
            for (ContactInfo info : contacts) {
                if (info.selected) {
                    selectedCount++;
                }
            }
            friendCountView.setText(selectedCount + "");
            if (adapter != null) {
                adapter.setContacts(contacts);
            }
        }
    }
}
