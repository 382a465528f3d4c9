/*
 * Holds a report reply that combines the exercise content with its results: directions, level,
 * exercise name, suggested time, response code, a list of questions whose options also carry the
 * user's answer, a DataBean with the fastest values and a pass flag, and a SummaryBean with
 * accuracy and timing figures. All nested types are static, so they can be created without an
 * enclosing report. The methods only read or write fields; data and summary stay null until set,
 * and nothing ties the summary's suggest_time to the top-level one.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseAnswerOptionBean;

import java.util.List;

public class VipZSReportResp {

	private String directions;
	private int level;
	private List<QuestionsBean> questions;
	private int response_code;
	private int suggest_time;
	private String exercise_name;
	/**
	 * Result flags and timings live here, apart from the question list, so code reading the report
	 * must fetch getData() and getSummary() separately and handle either being null.
	 */
	private DataBean data;
	private SummaryBean summary;

	public DataBean getData() {
		return data;
	}

	public String getDirections() {
		return directions;
	}

	public String getExercise_name() {
		return exercise_name;
	}

	public int getLevel() {
		return level;
	}

	public List<QuestionsBean> getQuestions() {
		return questions;
	}

	public int getResponse_code() {
		return response_code;
	}

	public int getSuggest_time() {
		return suggest_time;
	}

	public SummaryBean getSummary() {
		return summary;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setDirections(String directions) {
		this.directions = directions;
	}

	public void setExercise_name(String exercise_name) {
		this.exercise_name = exercise_name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setQuestions(List<QuestionsBean> questions) {
		this.questions = questions;
	}

	public void setResponse_code(int response_code) {
		this.response_code = response_code;
	}

	public void setSuggest_time(int suggest_time) {
		this.suggest_time = suggest_time;
	}

	public void setSummary(SummaryBean summary) {
		this.summary = summary;
	}

	/**
	 * Static, so unlike the question types in the other replies it can be built with new
	 * QuestionsBean() and keeps no reference to a report.
	 */
	public static class QuestionsBean {
		private List<OptionsBean> options;
		private String question;
		private int question_id;

		public List<OptionsBean> getOptions() {
			return options;
		}

		public String getQuestion() {
			return question;
		}

		public int getQuestion_id() {
			return question_id;
		}

		public void setOptions(List<OptionsBean> options) {
			this.options = options;
		}

		public void setQuestion(String question) {
			this.question = question;
		}

		public void setQuestion_id(int question_id) {
			this.question_id = question_id;
		}

		public static class OptionsBean {
			private String answer;
			private String option;
			/**
			 * The user's choice for this option is held as a VipExerciseAnswerOptionBean from the
			 * exercise bean package, alongside the option's own answer string.
			 */
			private VipExerciseAnswerOptionBean user_answer;

			public String getAnswer() {
				return answer;
			}

			public String getOption() {
				return option;
			}

			public VipExerciseAnswerOptionBean getUser_answer() {
				return user_answer;
			}

			public void setAnswer(String answer) {
				this.answer = answer;
			}

			public void setOption(String option) {
				this.option = option;
			}

			public void setUser_answer(VipExerciseAnswerOptionBean user_answer) {
				this.user_answer = user_answer;
			}

			public static class UserAnswerBean {
				private String answer;
				private boolean is_right;

				public String getAnswer() {
					return answer;
				}

				public boolean isIs_right() {
					return is_right;
				}

				public void setAnswer(String answer) {
					this.answer = answer;
				}

				public void setIs_right(boolean is_right) {
					this.is_right = is_right;
				}
			}
		}
	}

	/**
	 * Both fastest values are plain ints whose meaning comes from whoever fills them; no code here
	 * compares them or derives pass from them.
	 */
	public static class DataBean {
		private int fastest;
		private int fastest_self;
		private boolean pass;

		public int getFastest() {
			return fastest;
		}

		public int getFastest_self() {
			return fastest_self;
		}

		public boolean isPass() {
			return pass;
		}

		public void setFastest(int fastest) {
			this.fastest = fastest;
		}

		public void setFastest_self(int fastest_self) {
			this.fastest_self = fastest_self;
		}

		public void setPass(boolean pass) {
			this.pass = pass;
		}
	}

	/**
	 * The summary keeps its own suggest_time, stored independently of
	 * VipZSReportResp.suggest_time, so the two may differ.
	 */
	public static class SummaryBean {
		private double accuracy;
		private double avg_duration;
		private int duration;
		private int suggest_time;

		public double getAccuracy() {
			return accuracy;
		}

		public double getAvg_duration() {
			return avg_duration;
		}

		public int getDuration() {
			return duration;
		}

		public int getSuggest_time() {
			return suggest_time;
		}

		/**
		 * accuracy and avg_duration are doubles, but these setters take int, which Java widens on
		 * assignment, e.g. setAccuracy(80) stores 80.0.
		 */
		public void setAccuracy(int accuracy) {
			this.accuracy = accuracy;
		}

		public void setAvg_duration(int avg_duration) {
			this.avg_duration = avg_duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public void setSuggest_time(int suggest_time) {
			this.suggest_time = suggest_time;
		}
	}
}
