package app.util;

/**
 * 区域名称格式化工具类
 * 提供区划名称简化功能
 */
public class RegionNameFormatter {
    /**
     * 简化区划名称，移除行政区域后缀
     * <p>
     * 该方法用于清理区划名称中的常见行政区域后缀，使名称更加简洁易读。
     * </p>
     * 
     * @param name 原始区划名称
     * @return 简化后的区划名称，移除了"省"、"市"、"壮族"、"回族"、"维吾尔"、"自治区"
     */
    public static String stripAdministrativeSuffix(String name) {
        // Every occurrence is removed, not just a trailing suffix, so a "市" or "省" inside a name
        // is also stripped.
        return name
            .replace("省", "")
            .replace("市", "")
            .replace("壮族", "")
            .replace("回族", "")
            .replace("维吾尔", "")
            .replace("自治区", "");
    }
}
