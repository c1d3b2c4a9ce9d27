package app.event.store;

import report.data.BaseReport;

/**
 * Receives report records and writes their aggregates to files on flush.
 */
public interface PerfListener {

    void onRecord(BaseReport record);

    /**
     * flush samples to local file
     */
    void flush();

}
