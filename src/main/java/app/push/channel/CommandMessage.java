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
    public void setId(long resultCode) {
        this.resultCode = resultCode;
    }

    /** The reason, when the command failed. */
    public void setAppId(String reason) {
        this.reason = reason;
    }

    /** The category of the command. */
    public void setPackageName(String category) {
        this.category = category;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getParams() {
        return arguments;
    }

    public long getCommandId() {
        return resultCode;
    }

    public String getIdentity() {
        return reason;
    }

    public String getToken() {
        return category;
    }

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode + "}, reason={" + reason
                + "}, category={" + category + "}, commandArguments={" + arguments + "}";
    }
}
