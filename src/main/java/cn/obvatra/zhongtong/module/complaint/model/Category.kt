/*
 * Holds a complaint category's code, name and its reasons.
 */
package cn.obvatra.zhongtong.module.complaint.model

data class Category constructor(
    val categoryCode:String,
    val categoryName:String,
    val reasonList:List<Reason>
){
    /**
     * Returns only the name, so printing the object shows just that.
     */
    override fun toString(): String {
        return categoryName
    }
}
