/*
 * Reply to the experience-value lookup: Result and Message report the outcome, and the nested
 * DataBean describes one grade by its id, lowest score, highest score and name.
 */
package cn.obvatra.zhongtong.bean;

public class ExperienceLevelSearchByValueResponse {

    private DataBean Data;
    private boolean Result;
    private String Message;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public static class DataBean {

        /**
         * All four values are strings, including the score bounds, so comparing a number with
         * MinScore or MaxScore needs a parse first. Nothing here checks that MinScore is not above
         * MaxScore.
         */
        private String Gid;
        private String MinScore;
        private String MaxScore;
        private String GradeName;

        public String getGid() {
            return Gid;
        }

        public void setGid(String Gid) {
            this.Gid = Gid;
        }

        public String getMinScore() {
            return MinScore;
        }

        public void setMinScore(String MinScore) {
            this.MinScore = MinScore;
        }

        public String getMaxScore() {
            return MaxScore;
        }

        public void setMaxScore(String MaxScore) {
            this.MaxScore = MaxScore;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }
    }
}
