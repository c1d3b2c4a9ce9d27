/*
 * Delete job whose factory builds the clause status = ? bound to "2", so it removes every row of
 * the given table whose status column equals 2.
 */
package app.push.util;

public class DeleteUploadedJob extends DatabaseManager.DeleteTask {

    protected String description = "MessageDeleteJob";    

    public DeleteUploadedJob(String table, String whereClause, String[] whereArgs, String desc) {
        super(table, whereClause, whereArgs);
        this.description = desc;
    }

    public static DeleteUploadedJob createDeleteJob(String tableName) {
        StringBuilder builder = new StringBuilder();
        builder.append("status = ?");

        // The value is passed as a bound argument rather than spliced into the clause string.
        String[] args = new String[]{
            String.valueOf(2)
        };
        return new DeleteUploadedJob(tableName, builder.toString(), args, "a job build to delete uploaded job");
    }
    
    
}
