/*
 * Holds an exercise reply of directions, level, suggested time, response code, a DataBean with
 * fastest values and a pass flag, and a list of questions. Each question's options use
 * VipExerciseQuestionOptionBean from the exercise bean package. Every nested type is static, so
 * instances need no enclosing reply. Getters return the stored references and setters overwrite
 * them without checks, so data and questions stay null until set.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseQuestionOptionBean;

import java.util.List;

public class VipZSResp {

	/**
	 * Result part of the reply, held apart from the questions; getData() returns null if nothing
	 * set it.
	 */
	private DataBean data;
	private String directions;
	private int level;
	private List<QuestionsBean> questions;
	private int response_code;
	private int suggest_time;

	public DataBean getData() {
		return data;
	}

	public String getDirections() {
		return directions;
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

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setDirections(String directions) {
		this.directions = directions;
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

	public static class QuestionsBean {
		/**
		 * Options use the shared VipExerciseQuestionOptionBean type, so code filling or reading
		 * them works with that class's accessors, not with the nested OptionsBean.
		 */
		private List<VipExerciseQuestionOptionBean> options;
		private String question;
		private int question_id;

		public List<VipExerciseQuestionOptionBean> getOptions() {
			return options;
		}

		public String getQuestion() {
			return question;
		}

		public int getQuestion_id() {
			return question_id;
		}

		public void setOptions(List<VipExerciseQuestionOptionBean> options) {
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

			public String getAnswer() {
				return answer;
			}

			public String getOption() {
				return option;
			}

			public void setAnswer(String answer) {
				this.answer = answer;
			}

			public void setOption(String option) {
				this.option = option;
			}
		}
	}

	/**
	 * A separate class with the same three fields as VipZSReportResp.DataBean; the two types are
	 * not interchangeable, so values must be copied field by field to move between them.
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
}
