/*
 * Presents a full-screen answer-sheet dialog over MeasureMockActivity, reading the questions,
 * stored note records and user answers from the activity's model when the fragment is created. For
 * the mock and institution paper types it then counts, per note id, how many answers touched that
 * note and how many were right, derives a new level for each note and saves the level changes
 * through SharedUtil, all before any view exists. The view builds one grid of question cells per
 * category group, or a single grid for the whole list, and each grid's adapter is handed this
 * fragment, whose skip method moves the activity's pager and closes the dialog. The submit button
 * routes through the model by paper type, and the activity pushes countdown text through
 * onMsgArrive until onDismiss clears the listener.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.NLoger;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.customui.ExpandableHeightGridView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.MeasureConstants;
import com.mitevan.quizbank.common.measure.activity.MeasureMockActivity;
import com.mitevan.quizbank.common.measure.adapter.MeasureMockSheetAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureSubmitBean;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.measure.model.NotesBean;
import com.mitevan.quizbank.common.measure.netdata.NoteIdBean;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the submit button and as the MsgListener the activity sends
 * timer updates to.
 */
public class MeasureMockSheetFragment extends DialogFragment
        implements View.OnClickListener, MeasureConstants,
        MsgListener {
    /**
     * Argument keys for the Bundle that newInstance fills; onCreate reads only the name and type
     * back.
     */
    private static final String ARGS_POSITION = "position";
    private static final String ARGS_PAPER_NAME = "paper_name";
    private static final String ARGS_PAPER_TYPE = "paper_type";
    /**
     * PAPERTYPE and CHANGE_NOTES are the keys this fragment writes under through SharedUtil.
     */
    public static final String PAPERTYPE = "PaperType";
	public static final String NOTE_IDS = "note_ids";
	public static final String CHANGE_NOTES = "change_notes";
	/**
	 * Paper type from the arguments; "mock" and "institution" turn on the note-level calculation,
	 * and the value is passed to every grid adapter.
	 */
	private String mPaperType;

    private String mPaperName;
    /**
     * Questions in sheet order, including description entries that open a category group in a
     * whole paper.
     */
    private List<QuestionNewBean> mQuestions;
    private LinearLayout mContainer;
    /**
     * User answers, taken from the live model or, when the model has none, from the answer cache;
     * shared with every grid adapter.
     */
    private List<MeasureSubmitBean> mSubmits;
    private View mView;
    private TextView mTvPaperName;
    /**
     * Public so the countdown text can be reached from outside; onMsgArrive writes to it once the
     * view exists.
     */
    public TextView mTvTimer;

	/**
	 * Per-note tallies for this attempt, one entry per distinct note id, later given accuracy,
	 * level and from/to values.
	 */
	private List<NoteIdBean> notesResult;
	/**
	 * Stored note records from the model, each carrying the previous level, stored total and
	 * target accuracy t_accu.
	 */
	private List<NotesBean.NoteBean> allNotes;
	/**
	 * Each inner list is a triple [note_id, from level, to level] for a note whose level moved.
	 */
	private List<List<Integer>> change_notes;

	public static MeasureMockSheetFragment newInstance(int position, String paperName,
                                                       String paperType) {

        Bundle args = new Bundle();
        args.putInt(ARGS_POSITION, position);
        args.putString(ARGS_PAPER_NAME, paperName);
        args.putString(ARGS_PAPER_TYPE, paperType);

        MeasureMockSheetFragment fragment = new MeasureMockSheetFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Jumps the activity's pager to the given position without smooth scrolling, then closes the
     * sheet; under any other host it does nothing.
     */
    public void skip(int position) {
        if (!(getActivity() instanceof MeasureMockActivity)) {
            return;
        }

        ((MeasureMockActivity) getActivity()).mViewPager.setCurrentItem(position, false);
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mPaperName = bundle.getString(ARGS_PAPER_NAME);
        mPaperType = bundle.getString(ARGS_PAPER_TYPE);

        // Full-screen dialog style; onResume also stretches the window to match the parent.
        setStyle(STYLE_NORMAL, R.style.Measure_Dialog_FullScreen);

        // Loading data here, before onCreateView, means the level calculation and its SharedUtil
        // writes happen as soon as the sheet opens, not on submit.
        initData();
    }

	/**
	 * Matches notesResult against allNotes by id: a first-time note starts at L1, otherwise an
	 * accuracy is computed; reaching t_accu moves one level up, capped at 5, while falling short
	 * maps the accuracy onto L1 to L5. Returns early, leaving change_notes untouched, when either
	 * list is null or empty.
	 */
	private void calculateMockLevel() {
		if (allNotes == null || allNotes.size() == 0) return;
		if (notesResult == null || notesResult.size() == 0) return;

		change_notes = new ArrayList<List<Integer>>();

		for (NoteIdBean resultNote : notesResult) {
			for (NotesBean.NoteBean allNote : allNotes) {
				if (resultNote.getNote_id() == allNote.getId()) { // 同 note_id 计算等级
					if (allNote.getLevel() == 0) { // 1. 第一次做这个考点(最低为L1)
						resultNote.setLevel(1);
					}else if (allNote.getTotal() < 30) { // 2. 曾经做过, 但未达到30题
						// Fewer than 30 stored answers: this attempt is padded to 30 questions
						// with credit scaled from the stored level and target. E.g. 4 right of 5,
						// stored level 2, t_accu 0.8: (4 + 25*2*0.8/5)/30 = (4 + 8)/30 = 0.4.
						resultNote.setAccu((resultNote.getRight() + (30 - resultNote.getTotal()) * allNote.getLevel() * allNote.getT_accu() / 5) / 30d);
						resultNote.setLevel(1);
					} else if (allNote.getTotal() >= 30) { // 3. 曾经做过, 满足30题
						// Thirty or more stored answers: accuracy is this attempt's right count
						// over its total.
						resultNote.setAccu(resultNote.getRight() / resultNote.getTotal());
						resultNote.setLevel(1);
					}
					// Meeting the target sets one level above the stored level, never beyond 5.
					if (resultNote.getAccu() >= allNote.getT_accu()) { // 正确率达到要求, 升一级(最高为L5)
						int level = allNote.getLevel() + 1;
						if (level >= 5) {
							resultNote.setLevel(5);
						} else {
							resultNote.setLevel(level);
						}
					}
					if (resultNote.getAccu() < allNote.getT_accu()) {
						// Below target the level is rebuilt from how far short the accuracy falls:
						// accu 0.4 with t_accu 0.8 gives round(-0.4*4/0.8) + 5 = -2 + 5 = 3, and
						// accu 0 gives -4 + 5 = 1. This path can drop several levels at once.
						resultNote.setLevel((int) (Math.round((resultNote.getAccu() - allNote.getT_accu()) * 4 / allNote.getT_accu()) + 5)); // 正确率未达到要求, 按正确率算等级, 最低为 L1
					} else {
						// At or above target, a computed level that differs from the stored one
						// ends up exactly one step away from it.
						if (resultNote.getLevel() > allNote.getLevel()) { // 当前等级高于之前等级, 只升一级
							resultNote.setLevel((allNote.getLevel() + 1));
						} else if (resultNote.getLevel() < allNote.getLevel()) { // 当前等级低于之前等级, 只降一级
							resultNote.setLevel((allNote.getLevel() - 1));
						}
					}
					// from is the stored level and to the newly computed one; only notes whose
					// level changed are added to change_notes.
					resultNote.setFrom(allNote.getLevel());
					resultNote.setTo(resultNote.getLevel());

					if (resultNote.getFrom() != resultNote.getTo()) {
						List<Integer> cNote = new ArrayList<Integer>();
						cNote.add(resultNote.getNote_id());
						cNote.add(resultNote.getFrom());
						cNote.add(resultNote.getTo());
						change_notes.add(cNote);
					}
				}
			}
		}
		// The triples are saved as a Gson string under CHANGE_NOTES and also logged as JSON.
		SharedUtil.putData(CHANGE_NOTES, GsonManager.modelToString(change_notes));
		NLoger.json("calculateLevelResult", JSON.toJSONString(change_notes));
	}

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.measure_sheet_fragment, container);

        Toolbar toolbar = mView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.measure_sheet_title);
        // Night mode swaps the toolbar background, title colour and close icon; the navigation
        // button only dismisses the dialog.
        if (NightModeManager.isNightMode(getActivity())) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.measure_night_toolbar_bg));
            toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(),
                    R.color.measure_night_black_green));
            toolbar.setNavigationIcon(R.drawable.scratch_paper_exit_night);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.themecolor));
            toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            toolbar.setNavigationIcon(R.drawable.scratch_paper_exit);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // initView runs first because showPaperName and showContent write into the views it looks
        // up.
        initView();

        showPaperName();
        showContent();

        return mView;
    }

    @Override
    public void onResume() {
        // Stretches the dialog window to fill the screen on every resume, before the superclass
        // call.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        super.onResume();
    }

    /**
     * Reads everything from the hosting MeasureMockActivity's model; under any other host the data
     * fields stay null.
     */
    private void initData() {
        if (getActivity() instanceof MeasureMockActivity) {
            mQuestions = ((MeasureMockActivity) getActivity()).mModel.getMockAdapterQuestions();

            allNotes = ((MeasureMockActivity) getActivity()).mModel.allNotes;

            // A non-null mSubmitBeanList means the exam is still in progress; otherwise answers
            // are reloaded through MeasureModel.getUserAnswerCache.
            if (((MeasureMockActivity) getActivity()).mModel.mSubmitBeanList != null) { // 未退出状态
                mSubmits = ((MeasureMockActivity) getActivity()).mModel.mSubmitBeanList;
            } else { // 退出状态
                mSubmits = MeasureModel.getUserAnswerCache(getActivity());
            }
			// Only mock and institution papers get per-note tallies and level changes.
			if ("mock".equals(mPaperType) || "institution".equals(mPaperType)) {
				initNoteIdsRightCount();
			}
        }
    }

	/**
	 * Each answer adds 1 to the total and its is_right value to the right count of every note id
	 * it lists. E.g. two answers tagged note 7, one with is_right 1 and one with 0, give total 2,
	 * right 1.
	 */
	private void initNoteIdsRightCount() {

		List<NotesBean.NoteBean> localAllNotes = allNotes; // 本地所有考点

		// With no stored notes there is nothing to compare against, so notesResult stays null and
		// calculateMockLevel is not reached.
		if (localAllNotes == null || localAllNotes.size() == 0) return; // 全部考点 异常

		notesResult = new ArrayList<NoteIdBean>();

		List<Integer> idsIn = new ArrayList<Integer>();

		for (MeasureSubmitBean submit : mSubmits) { // 遍历答案数组, 统计所有 note_ids 及做题数
			for (Integer noteId : submit.getNote_ids()) { // answers 的 note_ids
				// idsIn mirrors the ids already in notesResult, so a first sighting creates a new
				// tally.
				if (!idsIn.contains(noteId)) {// 第一次遇到这个 note_id
					NoteIdBean niIn = new NoteIdBean();
					niIn.setNote_id(noteId);
					niIn.setTotal(1);
					niIn.setRight(submit.getIs_right());
					idsIn.add(noteId);
					notesResult.add(niIn);
				} else {
					// Repeat sighting: find the existing tally by id and add to it.
					for (NoteIdBean noteInResult : notesResult) {
						if (noteInResult.getNote_id() == noteId) {
							noteInResult.setTotal(noteInResult.getTotal() + 1);
							noteInResult.setRight(noteInResult.getRight() + submit.getIs_right());
						}
					}
				}
			}
		}
		// Levels are computed straight after tallying, then the paper type is stored under
		// PAPERTYPE.
		calculateMockLevel();
		SharedUtil.putData(PAPERTYPE, mPaperType);
	}

	/**
	 * Looks up the sheet views and applies night or day colours; the divider line is shown only at
	 * night.
	 */
	private void initView() {
        mContainer = mView.findViewById(R.id.measure_sheet_option_container);

        Button submit = mView.findViewById(R.id.measure_sheet_submit);
        mTvTimer = mView.findViewById(R.id.measure_sheet_timer_tv);
        mTvPaperName = mView.findViewById(R.id.measure_sheet_paper_name_tv);
        ScrollView scl = mView.findViewById(R.id.measure_sheet_scl);
        LinearLayout mPaperNameLl = mView.findViewById(R.id.measure_sheet_paper_name_ll);
        View mLine = mView.findViewById(R.id.measure_sheet_line);

        submit.setOnClickListener(this);

        if (NightModeManager.isNightMode(getActivity())) {
            scl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_bg));
            mPaperNameLl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_bg));
            mContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_bg));
            mTvTimer.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_green));
            submit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_green));
            submit.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_bg));
            mLine.setVisibility(View.VISIBLE);
        } else {
            scl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_bg));
            mPaperNameLl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            mContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_bg));
            mTvTimer.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            submit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.themecolor));
            submit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            mLine.setVisibility(View.GONE);
        }
    }

    /**
     * Names over 20 characters are cut to the first 19 plus "...", so a 25-character name becomes
     * 22 characters; the field itself is overwritten. A null or empty name leaves the text view as
     * laid out.
     */
    private void showPaperName() {
        if (mPaperName == null || mPaperName.length() == 0) {
            return;
        }

        mTvPaperName.setVisibility(View.VISIBLE);

        if (mPaperName.length() > 20) {
            mPaperName = mPaperName.substring(0, 19) + "...";
        }
        mTvPaperName.setText(mPaperName);
    }

    /**
     * A paper counts as whole, grouped by category, only when its first question is a description
     * entry.
     */
    private boolean isEntirePaper() {
        if (mQuestions == null || mQuestions.size() == 0) {
            return false;
        }

        QuestionNewBean qt = mQuestions.get(0);
        if (qt == null) {
            return false;
        }

        return qt.isDesc();
    }

    private void showContent() {
        if (isEntirePaper()) {
            showEntire();
        } else {
            showCommon();
        }
    }

    /**
     * Splits the list at description entries: questions after a description collect in buf, and
     * the next description or the final question flushes them as one grid titled with the first
     * buffered question's category. Descriptions get no cell. E.g. [D, Q1, Q2, D, Q3] yields grids
     * [Q1, Q2] and [Q3].
     */
    private void showEntire() {
        if (mQuestions == null) {
            return;
        }
        List<QuestionNewBean> buf = new ArrayList<>();
        int size = mQuestions.size();
        for (int i = 0; i < size; i++) {
            QuestionNewBean qt = mQuestions.get(i);
            if (qt == null) {
                continue;
            }

            if (qt.isDesc()) {
                // 第一次不处理
                if (buf.size() != 0) {
                    addGridViewItem(buf.get(0).getCategory_name(), buf);
                    // 开始新的一组
                    buf = new ArrayList<>();
                }
            } else {
                // 不是描述 则放入缓存
                buf.add(qt);

                // 最后一道题
                if (i == size - 1) {
                    addGridViewItem(buf.get(0).getCategory_name(), buf);
                }
            }
        }
    }

    /**
     * Non-grouped papers show every question in one grid with no category header.
     */
    private void showCommon() {
        addGridViewItem("", mQuestions);
    }

    /**
     * The block is inflated against mContainer only for layout params, then appended explicitly,
     * so groups appear in call order.
     */
    private void addGridViewItem(String category, List<QuestionNewBean> buf) {
        if (buf == null) {
            return;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.measure_sheet_item,
                mContainer, false);
        TextView tv = view.findViewById(R.id.measure_sheet_item_tv);
        ExpandableHeightGridView gv = view.findViewById(R.id.measure_sheet_item_gv);

        // A null or empty category hides the header text.
        if (category == null || category.length() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(category);
        }

        // Each adapter gets this fragment, its own slice of questions, the full answer list and
        // the paper type.
        MeasureMockSheetAdapter adapter =
                new MeasureMockSheetAdapter(this, buf, mSubmits, mPaperType);
        gv.setAdapter(adapter);

        mContainer.addView(view);
    }

    /**
     * Routing uses the model's mPaperType rather than this fragment's argument.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.measure_sheet_submit) {
            if (!(getActivity() instanceof MeasureMockActivity)) {
                return;
            }

            final MeasureModel model = ((MeasureMockActivity) getActivity()).mModel;
            if (model == null) {
                return;
            }

            // Timed papers: show loading, cache the time, then let the server timestamp decide; a
            // timeout submits at once, canSubmit goes through the completeness check, and
            // submitting too early shows a toast.
            if ("mock".equals(model.mPaperType) || "institution".equals(model.mPaperType)) {
                ((MeasureMockActivity) getActivity()).showLoading();
                model.cacheInstitutionLastTime();
                model.getServerTimeStamp(new MeasureModel.ServerTimeListener() {
                    @Override
                    public void onTimeOut() {
                        model.submitPaperDone();
                    }

                    @Override
                    public void canSubmit() {
						checkIsAllDone();
                    }

                    @Override
                    public void underLimitTime() {
                        if (getActivity() instanceof MeasureMockActivity) {
                            ((MeasureMockActivity) getActivity()).showMockLimitSubmitTimeToast();
                        }
                    }
                });
            } else if ("vip".equals(model.mPaperType)) { // vip 现场模考
                // vip papers skip the completeness check and submit through their own call.
                model.submitVipXCPaper();
            } else {
				// Other papers must be fully answered before submitting.
				checkIsAllDone();
            }
        }
    }

	/**
	 * Looks the activity and model up again because it is also called from the server-time
	 * callback, when the fragment may already be detached; then it just returns. An unfinished
	 * paper shows the undone alert instead of submitting.
	 */
	private void checkIsAllDone () {
		if (!(getActivity() instanceof MeasureMockActivity)) {
			return;
		}

		MeasureModel model = ((MeasureMockActivity) getActivity()).mModel;
		if (model == null) {
			return;
		}

		if (model.isAllDone()) {
			model.submitMockPaperDone();
		} else {
			((MeasureMockActivity) getActivity()).showMeasureSheetUndoneAlert();
		}
	}

    /**
     * what 0 carries the text under "time" and a flag under "timer_color"; flag 1 selects the
     * countdown warning colour, any other value the normal night or day colour. Other what values,
     * and messages arriving before the view exists, are ignored.
     */
    @Override
    public void onMsgArrive(int what, Bundle bundle) {
        if (mTvTimer == null) {
            return;
        }
        if (bundle == null) {
            return;
        }

        if (what == 0) {
            String time = bundle.getString("time");
            mTvTimer.setText(time);
            int is_red = bundle.getInt("timer_color");
            // The text is already set, so a missing activity only skips the colour change.
            if (getActivity() == null) {
                return;
            }
            if (is_red == 1) {
                mTvTimer.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_countdown_5));
            } else {
                if (NightModeManager.isNightMode(getActivity())) {
                    mTvTimer.setTextColor(ContextCompat.getColor(getActivity(),
                            R.color.measure_night_black_green));
                } else {
                    mTvTimer.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hands scrolling back to the activity and clears its mMsgListener so timer messages stop
        // reaching this dismissed sheet.
        if (getActivity() instanceof MeasureMockActivity) {
            ((MeasureMockActivity) getActivity()).resetScrollStatus();
            ((MeasureMockActivity) getActivity()).mMsgListener = null;
        }
    }
}
