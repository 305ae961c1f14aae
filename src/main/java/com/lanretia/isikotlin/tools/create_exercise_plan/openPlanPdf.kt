/*
 * Shows the loading dialog, then opens the cached plan PDF, or hands the plan to downloadPdf when
 * the PDF is missing or changedPlanFile exists.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import com.lanretia.isikotlin.classes.Plan

import java.io.File

suspend fun PlanList.openPlanPdf(pdfFile:File,changedPlanFile:File,plan:Plan){
    loading()
    if(pdfFile.exists() && changedPlanFile.exists()){
        downloadPdf(plan,false,false)
    }else{
        if(pdfFile.exists()){
            dialog.cancel()
            openPdfFile(pdfFile)
        }else{
            downloadPdf(plan,false,false)
        }
    }
}
