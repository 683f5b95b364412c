package jallarix.engine.base.monitor;

public class QMonitorDef {
	private QMonitorDef() { }

	// 日志级别定义
	public static final int LOG_LEVEL_NONE = 0x00000000;	// 不记录
	public static final int LOG_LEVEL_I = 0x00000001;		// 信息
	public static final int LOG_LEVEL_D = 0x00000002;		// 调试
	public static final int LOG_LEVEL_E = 0x00000004;		// 错误
	public static final int LOG_LEVEL_B = 0x00000008;		// 业务
	public static final int LOG_LEVEL_T = 0x00000010;		// 时间
	public static final int LOG_LEVEL_ALL = 0x0000001F;		// 全部

	// 模块定义
	// 以下是底层库模块定义，不允许应用调用参数
	public static final long MODULE_NONE = 0x0000000000000000L;
	public static final long MODULE_PLAYER = 0x0000000000000001L;				// player
	public static final long MODULE_MEDIAFILE = 0x0000000000000002L;			// mediafile
	public static final long MODULE_MEDIACODEC = 0x0000000000000004L;			// mediacodec
	public static final long MODULE_RECORDER = 0x0000000000000008L;				// recorder
	public static final long MODULE_CAMERA = 0x0000000000000010L;				// camera
	public static final long MODULE_EFFECT = 0x0000000000000020L;				// effect
	public static final long MODULE_CLIP = 0x0000000000000040L;					// clip
	public static final long MODULE_TRACK = 0x0000000000000080L;				// track
	public static final long MODULE_STREAM = 0x0000000000000100L;				// stream
	public static final long MODULE_XML = 0x0000000000000200L;					// xml
	public static final long MODULE_RENDERENGINE = 0x0000000000000400L;			// renderengine
	public static final long MODULE_SESSION = 0x0000000000000800L;				// session
	public static final long MODULE_COMPOSER = 0x0000000000001000L;				// composer
	public static final long MODULE_FRAMEREADER = 0x0000000000002000L;			// framereader
	public static final long MODULE_TOOLBOX = 0x0000000000004000L;				// toolbox
	public static final long MODULE_TEXT = 0x0000000000008000L;					// text
	/**
	 * The MOUDLE_ spelling is part of the public name, so correcting it would break callers.
	 */
	public static final long MOUDLE_FACTORY = 0x0000000000010000L;				// factory
	public static final long MOUDLE_AV = 0x0000000000020000L;					// av基础能力模块
	public static final long MOUDLE_CAPTURE = 0x0000000000040000L;				// 采集模块

	/**
	 * Bit 62 stays apart from the low module bits and is still covered by MODULE_ALL.
	 */
	public static final long MUDULE_UTILS_INTERNAL = 0x4000000000000000L;

	// MODULE_COMMON 是底层库使用的公共日志模块，应用、framework等不允许调用。
	public static final long MODULE_COMMON = 0x8000000000000000L;

	// static final long MODULE_ALL 如果作为输出日志模块，表示所有模块。
	public static final long MODULE_ALL = 0xC00000000007FFFFL;

}
