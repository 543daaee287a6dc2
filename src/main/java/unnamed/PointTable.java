/*
 * Turns "x,y" strings into parallel short coordinate arrays, with one pass for the main list and
 * one for the alternate list. Each string array must be filled before its matching parse call.
 */
package unnamed;

/**
 * 点表类：存储并解析以"x,y"字符串表示的点坐标。
 * 支持主点数组和替代点数组。
 */
public class PointTable {

    /** 点表的基准X坐标 */
    public short baseX;

    /** 点表的基准Y坐标 */
    public short baseY;

    /** 主点数组的X坐标 */
    public short[] xPoints;

    /** 主点数组的Y坐标 */
    public short[] yPoints;

    /** 替代点数组的X坐标 */
    public short[] altXPoints;

    /** 替代点数组的Y坐标 */
    public short[] altYPoints;

    /** 主点数组的数量 */
    public int pointCount;

    /** 主点的字符串表示数组，格式为"x,y" */
    public String[] pointStrings;

    /** 替代点的字符串表示数组 */
    public String[] altPointStrings;

    /** 将 pointStrings 解析到 xPoints / yPoints */
    public void parsePoints() {
        // A null or empty list leaves any arrays from an earlier parse in place.
        if (pointStrings != null && pointStrings.length > 0) {
            xPoints = new short[pointStrings.length];
            yPoints = new short[pointStrings.length];

            for (int i = 0; i < pointStrings.length; i++) {
                String pointStr = pointStrings[i];
                String[] coords = StringUtil.split(pointStr, ',');
                // parseInt throws on non-numeric text, and the short cast wraps values outside its
                // range, so 40000 becomes -25536.
                xPoints[i] = (short) Integer.parseInt(coords[0]);
                yPoints[i] = (short) Integer.parseInt(coords[1]);
            }
        }
    }

    /** 将 altPointStrings 解析到 altXPoints / altYPoints */
    public void parseAltPoints() {
        // The same rules as parsePoints apply here to the alternate list.
        if (altPointStrings != null && altPointStrings.length > 0) {
            altXPoints = new short[altPointStrings.length];
            altYPoints = new short[altPointStrings.length];

            for (int i = 0; i < altPointStrings.length; i++) {
                String pointStr = altPointStrings[i];
                String[] coords = StringUtil.split(pointStr, ',');
                altXPoints[i] = (short) Integer.parseInt(coords[0]);
                altYPoints[i] = (short) Integer.parseInt(coords[1]);
            }
        }
    }
}
