package com.brabeza.chart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.brabeza.Account;
import com.brabeza.Config;
import com.brabeza.DurationValue;

/**
 * An entry made on the entry form for a task: work added from a date (a duration, or until an end date),
 * progress updated at a date (a count in percent, or an amount left), or entries deleted from a date
 * (until a date, or up to a limit).
 */
public class EntryRecord {
    private Account account;
    private String comment;
    private Date date;
    private Date endDate;
    private Date targetDate;
    private Date untilDate;
    private DurationValue duration;
    private DurationValue amount;
    private DurationValue limit;
    /**
     * Null means no percentage was entered; setCount always sets it.
     */
    private Integer count;

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
    }

    public void setUntilDate(Date untilDate) {
        this.untilDate = untilDate;
    }

    public void setDuration(DurationValue duration) {
        this.duration = duration;
    }

    public void setAmount(DurationValue amount) {
        this.amount = amount;
    }

    public void setLimit(DurationValue limit) {
        this.limit = limit;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** What is wrong with the entry for the given task; empty when it can be made. */
    public ArrayList<String> validate(Account owner) {
        ArrayList<String> messages = new ArrayList<String>();
        if (owner == null) {
            messages.add("Select a task first.");
        }
        // Checked only when both dates are set; equal dates pass.
        if (endDate != null && date != null && endDate.before(date)) {
            messages.add("The end date is before the date.");
        }
        // Equal dates pass; the check needs both dates set.
        if (untilDate != null && targetDate != null && untilDate.before(targetDate)) {
            messages.add("The last date is before the first date.");
        }
        // Each amount that is zero or less adds the same message, so two such amounts give two
        // identical lines.
        for (DurationValue value : new DurationValue[] {duration, amount, limit}) {
            if (value != null && value.getAmount() <= 0) {
                messages.add("The amount must be more than zero.");
            }
        }
        // The bounds are inclusive: 0 and 100 both pass.
        if (count != null && (count < 0 || count > 100)) {
            messages.add("The percentage must be from 0 to 100.");
        }
        return messages;
    }

    /** The entry in words. */
    public String describe() {
        // Parts are joined by ", " in a fixed order, each as a name, a space and a value. Unset
        // fields and an empty comment are left out.
        StringBuilder text = new StringBuilder();
        if (account != null) {
            text.append(account.getId()).append(' ').append(account.getName());
        }
        append(text, "date", date);
        append(text, "end", endDate);
        append(text, "from", targetDate);
        append(text, "until", untilDate);
        append(text, "duration", duration);
        append(text, "left", amount);
        append(text, "limit", limit);
        append(text, "percent", count);
        append(text, "comment", comment == null || comment.isEmpty() ? null : comment);
        return text.toString();
    }

    private static void append(StringBuilder text, String name, Object value) {
        if (value != null) {
            // Dates use Config.DATE_FORMAT; other values show their toString.
            Object shown = value instanceof Date ? new SimpleDateFormat(Config.DATE_FORMAT).format((Date) value) : value;
            // The separator goes in only once there is text before it, so the account part or the
            // first field has none.
            text.append(text.length() > 0 ? ", " : "").append(name).append(' ').append(shown);
        }
    }
}
