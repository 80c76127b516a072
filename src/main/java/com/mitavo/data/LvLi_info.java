package com.mitavo.data;

/**
 * 维修履历中的一条记录（id、reservationTime、type、money），字段与维修履历详情 LvLiDetail_infor 相同
 */
public class LvLi_info extends LvLiDetail_infor {
}
