/*
 * Holds a reply made of a level, a suggested time, a response code and a list of questions with
 * nested options, all stored as plain fields behind getters and setters that do no checking.
 * Unlike VipJFCExerciseResp it has no directions field.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import java.util.List;

public class VipJFCResp {

	private int level;
	private List<QuestionBean> questions;
	private int response_code;
	private int suggest_time;

	public int getLevel() {
		return level;
	}

	public List<QuestionBean> getQuestions() {
		return questions;
	}

	public int getResponse_code() {
		return response_code;
	}

	public int getSuggest_time() {
		return suggest_time;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setQuestions(List<QuestionBean> questions) {
		this.questions = questions;
	}

	public void setResponse_code(int response_code) {
		this.response_code = response_code;
	}

	public void setSuggest_time(int suggest_time) {
		this.suggest_time = suggest_time;
	}

	/**
	 * Non-static, so it needs a VipJFCResp to be created, e.g. resp.new QuestionBean().
	 */
	public class QuestionBean {
		private List<OptionBean> options;
		private String question;
		private int question_id;

		public List<OptionBean> getOptions() {
			return options;
		}

		public String getQuestion() {
			return question;
		}

		public int getQuestion_id() {
			return question_id;
		}

		public void setOptions(List<OptionBean> options) {
			this.options = options;
		}

		public void setQuestion(String question) {
			this.question = question;
		}

		public void setQuestion_id(int question_id) {
			this.question_id = question_id;
		}

		/**
		 * Nested non-static inside another non-static class, so creating one takes both outer
		 * levels, e.g. resp.new QuestionBean().new OptionBean().
		 */
		public class OptionBean {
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
}
