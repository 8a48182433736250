/*
 * Gives Room access to the ISV list, the current-ISV table and templates. Room generates the plain
 * queries, inserts and deletes, while the @Transaction default methods combine them so multi-step
 * changes commit or roll back together. getCurrentIsvList reads the current-ISV table but returns
 * its rows as IsvCode.
 */
package com.brivitro.print.console.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.model.CurrentIsvCode
import com.brivitro.print.console.database.model.IsvCode

@Dao
interface ConsoleDao {

    /**
     * 查询Isv列表
     */
    @Query("SELECT * FROM print_console_isv")
    suspend fun getIsvList(): List<IsvCode>


    /**
     * 查询当前Isv
     */
    @Query("SELECT * FROM print_console_isv_current")
    suspend fun getCurrentIsvList(): List<IsvCode>

    /**
     * 插入isv
     */
    @Insert
    suspend fun insertIsv(isvCode: IsvCode)

    /**
     * 删除isv
     */
    @Delete
    suspend fun deleteIsv(isvCode: IsvCode)

    /**
     *  删除所有isv
     */
    @Query("DELETE FROM print_console_isv")
    suspend fun deleteAllIsv()

    /**
     * 插入当前Isv
     */
    @Insert
    suspend fun insertCurrentIsv(isvCode: CurrentIsvCode)


    /**
     * Shared by clearIsvTemplates and clearAll to empty the current-ISV table.
     */
    @Query("DELETE FROM print_console_isv_current")
    suspend fun deleteAllCurrentIsv()

    /**
     * 插入模版
     */
    @Insert
    suspend fun insertTemplate(consoleTemplate: ConsoleTemplate)

    /**
     *  删除模板
     */
    @Delete
    suspend fun deleteTemplate(consoleTemplate: ConsoleTemplate)
    @Delete
    suspend fun deleteTemplates(templates: List<ConsoleTemplate>)

    /**
     *  删除所有模板
     */
    @Query("DELETE FROM print_console_template")
    suspend fun deleteAllTemplates()

    /**
     * 删除给定模板，并返回该isvCode下剩余的模板
     */
    @Transaction
    suspend fun replaceTemplates(
        isvCode: String,
        templates: List<ConsoleTemplate>
    ): List<ConsoleTemplate> {
        // Deleting before querying keeps the removed templates out of the returned list, and both
        // steps share one transaction.
        deleteTemplates(templates)
        return getTemplatesByIsvCode(isvCode)
    }

    /**
     * 按isvCode拉取模版
     */
    @Query("SELECT * FROM print_console_template where isvCode = :isvCode")
    suspend fun getTemplatesByIsvCode(isvCode: String): List<ConsoleTemplate>

    /**
     * 按isvCode删除模版
     */
    @Query("delete from print_console_template where isvCode = :isvCode")
    suspend fun deleteTemplatesByIsvCode(isvCode: String)


    /**
     * 按code删除模板
     */
    @Query("delete from print_console_template where code = :templateCode")
    suspend fun deleteTemplateByCode(templateCode: String)

    /**
     * 清理isv和模版，若为当前isv则一并清除当前isv
     */
    @Transaction
    suspend fun clearIsvTemplates(isvCode: String) {
        deleteTemplatesByIsvCode(isvCode)
        // Deleting an ISV that is not in the table changes nothing, and the method carries on.
        deleteIsv(IsvCode(isvCode))
        // Only the first current-ISV row is compared; when that table is empty the method returns
        // after the template and ISV deletions.
        val currentIsv = getCurrentIsvList().firstOrNull()
        currentIsv ?: return
        if (isvCode == currentIsv.isvCode) {
            deleteAllCurrentIsv()
        }
    }

    /**
     * 清理所有
     */
    @Transaction
    suspend fun clearAll() {
        // All three tables are emptied inside one transaction, so a failure leaves none of them
        // cleared.
        deleteAllTemplates()
        deleteAllIsv()
        deleteAllCurrentIsv()
    }

    @Update
    suspend fun updateTemplate(template: ConsoleTemplate)


    /**
     * 按code拉取模版
     */
    @Query("SELECT * FROM print_console_template where code =:code")
    suspend fun getTemplateByCode(code: String): ConsoleTemplate?


    /**
     * 按code isvCode拉取模版
     */
    @Query("SELECT * FROM print_console_template where isvCode = :isvCode AND code =:code")
    suspend fun getTemplate(isvCode: String, code: String): ConsoleTemplate?
}
