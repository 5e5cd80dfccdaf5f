package so.aref.msg;

import so.aref.DateInterval;

/**
 * Content answer for a historized table: the snapshot valid over one date interval.
 */
public class HTResponseContent extends ResponseContent {
    private static final long serialVersionUID = 1L;
    private DateInterval interval;

    public DateInterval getDateInterval() {
        return interval;
    }

    public void setDateInterval(DateInterval interval) {
        this.interval = interval;
    }

    @Override
    public void setAnswer(ResponseContent answer) {
        super.setAnswer(answer);
        interval = ((HTResponseContent) answer).interval;
    }
}
