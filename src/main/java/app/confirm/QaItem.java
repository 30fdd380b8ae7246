package app.confirm;

import org.json.JSONObject;

/**
 * One question with its answer from the bundled Q_As list.
 */
public class QaItem {
    private String question;
    private String answer;

    public QaItem(JSONObject json) {
        question = json.optString("question");
        answer = json.optString("answer");
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
