package app.push.channel;

import java.util.List;

/**
 * The result of a command (register, alias, topic, ...) as the app gets it: the command name, its
 * arguments, the result code, the reason and the category.
 */
public class CommandMessage implements PushMessageService.Message2 {

    private String command;
    private List<String> arguments;
    private long resultCode;
    private String reason;
    private String category;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setArguments(List<String> arguments) {
        this.arguments = arguments;
    }

    /** The result code. */
    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    /** The reason, when the command failed. */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /** The category of the command. */
    public void setCategory(String category) {
        this.category = category;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getParams() {
        return arguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode + "}, reason={" + reason
                + "}, category={" + category + "}, commandArguments={" + arguments + "}";
    }
}
