package com.mitevan.quizbank.common.vip.exercise.netdata;

import java.util.List;

/**
 * Like VipJFCExerciseResp but without level. Unset ints read 0 and an unset questions list is
 * null, which callers must handle.
 */
public class VipTXJCXLExerciseResp {

	private String directions;
	private List<QuestionBean> questions;
	private int response_code;
	private int suggest_time;

	public String getDirections() {
		return directions;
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
	 * This is non-static, so an instance needs an enclosing VipTXJCXLExerciseResp. Each OptionBean
	 * in turn needs a QuestionBean.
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
