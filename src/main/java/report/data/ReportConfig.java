/*
 * Holds upload settings that cannot be changed after construction and are built only through
 * ConfigBuilder. The builder marks unset fields with -1 or null, and the private constructor turns
 * them into defaults. Frequencies are in seconds and file length is in bytes. Each upload switch
 * stays off unless it is set true. createDefault gives the all-default config that ReportManager
 * uses before init supplies one.
 */
package report.data;

import app.push.util.ReportUtils;

import android.content.Context;
import android.text.TextUtils;

public class ReportConfig {

	/**
	 * The constructor overwrites this value. An unset builder flag (-1) counts as encrypted.
	 */
	private boolean eventEncrypted = true;

    /**
     * aes秘钥
     */
    private String aesKey;

    /**
     * 文件最大长度, 默认 1M=1024*1024
     */
    private long maxFileLength;

    /**
     * 小包上传开关, 默认关闭
     */
    private boolean eventUploadSwitchOpen;

    /**
     * 性能日志上传开关, 默认关闭
     */
    private boolean perfUploadSwitchOpen;

    /**
     * 上传频率(小包), 默认每天
     */
    private long eventUploadFrequency;

    /**
     * 性能上传频率, 默认每天
     */
    private long perfUploadFrequency;//24*60*60s


    /**
     * Example: a builder with only setEventUploadSwitch(true) gives encryption on, the key from
     * ReportUtils.getReportKey, 1 MB max length, both frequencies at 86400 seconds, events on and
     * perf off.
     */
    private ReportConfig(Context context, ConfigBuilder builder) {
        this.maxFileLength = 1024 * 1024;
        this.eventUploadFrequency = 24 * 60 * 60;
        this.perfUploadFrequency = 24 * 60 * 60;

		if (builder.eventEncrypted != 0) {
			this.eventEncrypted = true;
		} else {
			this.eventEncrypted = false;
		}

        String key = builder.aesKey;
        if (!TextUtils.isEmpty(key)) {
            this.aesKey = key;
        } else {
            this.aesKey = ReportUtils.getReportKey(context);
        }

		// Zero is accepted, and only a negative value keeps the 1 MB default.
		if (builder.maxFileLength > -1) {
			this.maxFileLength = builder.maxFileLength;
		}

        long freq = builder.eventUploadFrequency;
        // Zero or any positive value is kept as given; ReportManager raises anything below 1800
        // when it schedules.
        if (freq > -1) {
            this.eventUploadFrequency = freq;
        } else {
            this.eventUploadFrequency = 24 * 60 * 60;// 1 day
        }

        long perfFreq = builder.perfUploadFrequency;
        if (perfFreq > -1) {
            this.perfUploadFrequency = perfFreq;
        } else {
            this.perfUploadFrequency = 24 * 60 * 60;
        }

        //是否开启后台小包上报
        if (builder.eventUploadSwitch != 0 && builder.eventUploadSwitch == 1) {
            // Only the value 1, set by setEventUploadSwitch(true), turns the switch on. Both 0 and
            // the unset -1 leave it off; the perf switch below follows the same rule.
            this.eventUploadSwitchOpen = true;
        } else {
            this.eventUploadSwitchOpen = false;
        }
        //是否开启后台性能上报
        if (builder.perfUploadSwitch != 0 && builder.perfUploadSwitch == 1) {
            this.perfUploadSwitchOpen = true;
        } else {
            this.perfUploadSwitchOpen = false;
        }
    }

    /**
     * Sets every builder field to the same value the constructor would pick for an unset builder,
     * with both switches off.
     */
    public static ReportConfig createDefault(Context context) {
        return ReportConfig.builder()
				.setEventEncrypted(true)//是否加密
                .setAesKey(ReportUtils.getReportKey(context))//加密
                .setMaxFileLength(1 * 1024 * 1024)//最大值

                .setEventUploadSwitch(false)//eventUploadSwitch
                .setEventUploadFrequency(24 * 60 * 60)

                .setPerfUploadSwitch(false)//perfUploadSwitch
                .setPerfUploadFrequency(24 * 60 * 60)

                .build(context);
    }

    public static ConfigBuilder builder() {
        return new ConfigBuilder();
    }


    public long getEventUploadFrequency() {
        return eventUploadFrequency;
    }

	public long getMaxFileLength() {
		return maxFileLength;
	}

    public boolean isEventEncrypted() {
        return eventEncrypted;
    }

    public long getPerfUploadFrequency() {
        return perfUploadFrequency;
    }

    public boolean isEventUploadSwitchOpen() {
        return eventUploadSwitchOpen;
    }

    public boolean isPerfUploadSwitchOpen() {
        return perfUploadSwitchOpen;
    }

    @Override
    public String toString() {
        return "Config{" +
                "mEventEncrypted=" + eventEncrypted +
                ", mAESKey='" + aesKey + '\'' +
                ", mMaxFileLength=" + maxFileLength +

                ", mEventUploadSwitchOpen=" + eventUploadSwitchOpen +
                ", mPerfUploadSwitchOpen=" + perfUploadSwitchOpen +
				", mEventUploadFrequency=" + eventUploadFrequency +
                ", mPerfUploadFrequency=" + perfUploadFrequency +
                '}';
    }

    /**
     * Stores booleans as ints so that -1 means unset, 0 false and 1 true. Numeric fields use -1
     * for unset and the key uses null. Each setter returns the builder for chaining.
     */
    public static class ConfigBuilder {

		private int eventEncrypted = -1;

		private String aesKey = null;
        private long maxFileLength = -1;

		private int eventUploadSwitch = -1;
        private int perfUploadSwitch = -1;

        private long eventUploadFrequency = -1;
        private long perfUploadFrequency = -1;

        public ConfigBuilder setAesKey(String aesKey) {
            this.aesKey = aesKey;
            return this;
        }

        /**
         * Reads the builder fields at this call. The context is used only for the key fallback.
         */
        public ReportConfig build(Context context) {
            return new ReportConfig(context, this);
        }

		public ConfigBuilder setEventEncrypted(boolean eventEncrypted) {
			this.eventEncrypted = eventEncrypted ? 1 : 0;
			return this;
		}

        public ConfigBuilder setEventUploadFrequency(long freq) {
            eventUploadFrequency = freq;
            return this;
        }

		public ConfigBuilder setEventUploadSwitch(boolean eventUploadSwitch) {
			this.eventUploadSwitch = eventUploadSwitch ? 1 : 0;
			return this;
		}

		public ConfigBuilder setPerfUploadFrequency(long perfUploadFrequency) {
            this.perfUploadFrequency = perfUploadFrequency;
            return this;
        }

		public ConfigBuilder setMaxFileLength(long maxFileLength) {
			this.maxFileLength = maxFileLength;
			return this;
		}

        public ConfigBuilder setPerfUploadSwitch(boolean perfUploadSwitch) {
            this.perfUploadSwitch = perfUploadSwitch ? 1 : 0;
            return this;
        }

    }
}
