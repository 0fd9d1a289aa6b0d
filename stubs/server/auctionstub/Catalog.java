/*
 * Stand-in for the auction server, used by the tests and by the start command
 * (mvn -q test-compile exec:java@server -Dport=8080). Not the real service.
 *
 * Reference data the stand-in serves: regions (standard administrative codes), the brand → series →
 * style data set, the hall's filter dictionary and the cars seeded on auction.
 */
package auctionstub;

import java.util.ArrayList;
import java.util.List;

final class Catalog {
    private Catalog() {
    }

    /** id|name|short|spell|parentId|level (1 province, 2 city, 3 district). */
    static final String[] REGIONS = {
        "110000|北京市|北京|beijing|0|1", "310000|上海市|上海|shanghai|0|1", "440000|广东省|广东|guangdong|0|1",
        "330000|浙江省|浙江|zhejiang|0|1", "320000|江苏省|江苏|jiangsu|0|1", "510000|四川省|四川|sichuan|0|1",
        "110100|北京市|北京|beijing|110000|2", "310100|上海市|上海|shanghai|310000|2",
        "440100|广州市|广州|guangzhou|440000|2", "440300|深圳市|深圳|shenzhen|440000|2",
        "330100|杭州市|杭州|hangzhou|330000|2", "330200|宁波市|宁波|ningbo|330000|2",
        "320100|南京市|南京|nanjing|320000|2", "320500|苏州市|苏州|suzhou|320000|2",
        "510100|成都市|成都|chengdu|510000|2",
        "110105|朝阳区|朝阳|chaoyang|110100|3", "110108|海淀区|海淀|haidian|110100|3",
        "310104|徐汇区|徐汇|xuhui|310100|3", "310115|浦东新区|浦东|pudong|310100|3",
        "440104|越秀区|越秀|yuexiu|440100|3", "440106|天河区|天河|tianhe|440100|3",
        "440304|福田区|福田|futian|440300|3", "440305|南山区|南山|nanshan|440300|3",
        "330102|上城区|上城|shangcheng|330100|3", "330106|西湖区|西湖|xihu|330100|3",
        "330203|海曙区|海曙|haishu|330200|3", "330212|鄞州区|鄞州|yinzhou|330200|3",
        "320102|玄武区|玄武|xuanwu|320100|3", "320106|鼓楼区|鼓楼|gulou|320100|3",
        "320506|吴中区|吴中|wuzhong|320500|3", "320508|姑苏区|姑苏|gusu|320500|3",
        "510104|锦江区|锦江|jinjiang|510100|3", "510107|武侯区|武侯|wuhou|510100|3",
    };

    /** brandId|brand|letter|seriesId|series|maker|styleId|year|style */
    static final String[] STYLES = {
        "1|奥迪|A|11|奥迪A4L|一汽奥迪|111|2020|2020款 40 TFSI 时尚动感型",
        "1|奥迪|A|11|奥迪A4L|一汽奥迪|112|2022|2022款 45 TFSI quattro 臻选动感型",
        "1|奥迪|A|12|奥迪Q5L|一汽奥迪|121|2021|2021款 40 TFSI 荣享进取型",
        "2|宝马|B|21|宝马3系|华晨宝马|211|2019|2019款 325Li M运动套装",
        "2|宝马|B|21|宝马3系|华晨宝马|212|2022|2022款 330Li xDrive M运动曜夜套装",
        "2|宝马|B|22|宝马X3|华晨宝马|221|2021|2021款 xDrive28i 豪华套装",
        "3|本田|B|31|雅阁|广汽本田|311|2018|2018款 230TURBO 舒适版",
        "3|本田|B|32|思域|东风本田|321|2019|2019款 220TURBO CVT劲动版",
        "4|比亚迪|B|41|汉|比亚迪|411|2021|2021款 EV 超长续航版豪华型",
        "4|比亚迪|B|42|宋PLUS|比亚迪|421|2022|2022款 DM-i 110KM 旗舰型",
        "5|大众|D|51|朗逸|上汽大众|511|2020|2020款 1.5L 自动舒适版",
        "5|大众|D|52|速腾|一汽-大众|521|2019|2019款 280TSI DSG舒适型",
        "6|丰田|F|61|凯美瑞|广汽丰田|611|2021|2021款 2.5HG 豪华版",
        "6|丰田|F|62|卡罗拉|一汽丰田|621|2019|2019款 1.2T S-CVT GL先锋版",
        "7|特斯拉|T|71|Model 3|特斯拉中国|711|2021|2021款 标准续航后驱升级版",
        "7|特斯拉|T|72|Model Y|特斯拉中国|721|2022|2022款 后轮驱动版",
    };

    /** type|typeName|key:value,key:value… (ranges are "from-to", an empty end is open). */
    static final String[] DICTIONARY = {
        "PX|排序|1:默认排序,2:最新上架,3:价格最低,4:价格最高,5:里程最少,6:车龄最短",
        "CL|车龄|0-1:1年以内,1-3:1-3年,3-5:3-5年,5-8:5-8年,8-:8年以上",
        "PZ|牌照|京:京牌,沪:沪牌,粤:粤牌,浙:浙牌,苏:苏牌,川:川牌",
        "LC|里程|0-1:1万公里内,1-3:1-3万公里,3-6:3-6万公里,6-10:6-10万公里,10-:10万公里以上",
        "PFBZ|排放标准|3:国三,4:国四,5:国五,6:国六",
        "RL|燃料类型|1:汽油,2:柴油,3:纯电动,4:插电混动",
        "SGDJ|车况等级|A:A级 无事故,B:B级 轻微事故,C:C级 一般事故,D:D级 较重事故",
        "BLJ|保留价|1:有保留价,2:无保留价",
    };

    /**
     * styleId|aucType(1 sealed, 2 open)|cityId|plate|plateDate|mileage(万km)|transfers|emission|fuel|grade|
     * startYuan|reserveYuan(0 none)|endMinutes (negative: ended that long ago)
     */
    static final String[] CARS = {
        "112|2|110100|京A·8K2M1|2022-05|2.1|0|6|1|A|228000|245000|95",
        "211|2|310100|沪B·3N7Q5|2019-08|5.6|1|6|1|B|162000|0|150",
        "411|1|440300|粤B·D12345|2021-11|3.4|0|6|3|A|148000|160000|210",
        "511|1|330100|浙A·6T8J2|2020-07|4.8|1|6|1|A|69000|0|45",
        "311|2|320100|苏A·5R2K9|2018-10|8.9|2|5|1|C|98000|105000|300",
        "721|2|510100|川A·F09876|2022-09|1.6|0|6|3|A|236000|0|420",
        "611|1|440100|粤A·2M6P8|2021-06|3.9|0|6|4|A|172000|180000|600",
        "621|1|330200|浙B·9H3L1|2019-12|6.7|1|6|1|B|76000|0|800",
        "221|2|320500|苏E·7X5C3|2021-03|4.2|0|6|1|A|265000|280000|1440",
        "521|1|110100|京N·4S7D6|2019-05|7.8|1|5|1|B|82000|0|2880",
        // ended: the seeded dealer's bid history
        "121|2|110100|京Q·1A2B3|2021-04|3.0|0|6|1|A|230000|260000|-1500",
        "321|1|310100|沪C·6D7E8|2019-09|5.1|1|6|1|A|71000|0|-2900",
        "421|2|440100|粤A·9F8G7|2022-02|2.7|0|6|4|B|139000|0|-4400",
        "711|1|330100|浙A·2H3J4|2021-08|3.3|0|6|3|A|188000|0|-10080",
    };

    /** report categories: code|name|item,item… */
    static final String[] REPORT = {
        "WG|外观|左前45°,正前,右后45°",
        "NS|内饰|中控台,前排座椅",
        "FDJ|发动机舱|发动机舱",
    };

    static String[] fields(String line) {
        return line.split("\\|", -1);
    }

    static String[] region(String id) {
        for (String line : REGIONS) {
            String[] f = fields(line);
            if (f[0].equals(id)) return f;
        }
        return null;
    }

    static String regionName(String id) {
        String[] r = id == null ? null : region(id);
        return r == null ? null : r[1];
    }

    static String[] style(String styleId) {
        for (String line : STYLES) {
            String[] f = fields(line);
            if (f[6].equals(styleId)) return f;
        }
        return null;
    }

    static List<String[]> regionsAtLevel(String level) {
        List<String[]> out = new ArrayList<>();
        for (String line : REGIONS) {
            String[] f = fields(line);
            if (f[5].equals(level)) out.add(f);
        }
        return out;
    }
}
