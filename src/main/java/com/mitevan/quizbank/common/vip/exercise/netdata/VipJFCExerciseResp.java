/*
 * Mutable holder for an exercise reply: directions text, a level, a suggested time, a response
 * code and a list of questions, each carrying its own list of options made of an answer string and
 * an option string. Every method only reads or writes one field, so no value is checked or
 * defaulted, and a list that was never set stays null. The question and option types are
 * non-static inner classes, so each of their instances is bound to an enclosing instance.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import java.util.List;

public class VipJFCExerciseResp {

	private String directions;
	private int level;
	private List<QuestionBean> questions;
	private int response_code;
	private int suggest_time;

	public String getDirections() {
		return directions;
	}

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

	public void setDirections(String directions) {
		this.directions = directions;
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
	 * Being non-static, a QuestionBean can only be built through an existing reply, e.g. resp.new
	 * QuestionBean(), and it keeps a hidden reference to that reply.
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
