package com.lanretia.isikotlin.tools.create_exercise_plan

import com.lanretia.isikotlin.classes.Plan

import java.io.File

suspend fun PlanList.printPlanPdf(pdfFile:File,changedPlanFile:File,plan:Plan){
    loading()
    //se il piano è stato modificato il pdf va riscaricato dal server
    if(pdfFile.exists() && changedPlanFile.exists()){
        downloadPdf(plan,true,false)
    }else{
        // With an unchanged cached PDF, no download follows, so cancel the dialog here and print
        // directly.
        if(pdfFile.exists()){
            dialog.cancel()
            printPdf(pdfFile)
        }else{
            downloadPdf(plan,true,false)
        }
    }
}
