/*
 * Declares an empty package-private class with no members.
 */
package report.data;

class ReportData {

}
