package com.lanretia.isikotlin.classes

import com.fasterxml.jackson.annotation.JsonProperty

/*
    This object contains the information of a plan that has been set by the operator.
 */

class Plan (

    @JsonProperty("id")
    val id: String?, // id is the identifier of the plan

    @JsonProperty("pianiperson_id")
    val pianipersonId :String?,

    @JsonProperty("comuneperson_id")
    val comunepersonId :String?,

    @JsonProperty("comuneworker_id")
    val comuneworkerId: String?,

    @JsonProperty("nome")
    var operatorName: String?, // operator name

    @JsonProperty("cognome")
    var operatorSurname: String?, // operator surname

    @JsonProperty("seduteevaluation_id")
    val seduteevaluationId: String?, // evaluation id

    @JsonProperty("sedutescoliosievaluation_id")
    var sedutescoliosievaluationId: String?, // evaluation id

    @JsonProperty("sedutealgieevaluation_id")
    val sedutealgieevaluationId: String?, // evaluation id

    @JsonProperty("pianimodel_id")
    val pianimodelId: String?, // model id

    @JsonProperty("data")
    var data: String?, // date of operator intervention

    @JsonProperty("numeropiano")
    val numeropiano: String?,

    @JsonProperty("frequenza")
    var frequenza: String?, // frequency

    @JsonProperty("minuti")
    var minuti: String?, // minutes

    @JsonProperty("note")
    var note: String?, // notes

    @JsonProperty("noteinterne")
    var noteinterne: String?, // internal notes

    @JsonProperty("pianiwizard_id")
    val pianiwizardId: String?, // wizard id number

    @JsonProperty("created_at")
    val createdAt: String?, // date of creation

    @JsonProperty("created_by")
    val createdBy: String?, // creator id number

    @JsonProperty("updated_at")
    val updatedAt: String?, // update date

    @JsonProperty("updated_by")
    val updatedBy: String?, // update id number

    @JsonProperty("lock_version")
    val lockVersion: String?, // lock version

    @JsonProperty("CicloNote")
    var noteconclusione: String?, // cycle conclusion notes

    @JsonProperty("patologia")
    var classificazionePaziente: String?, // patient classification

    @JsonProperty("CicloFine")
    var dataFineCiclo: String?, // end date of the cycle

    @JsonProperty("CicloTipoFine")
    var conclusioneTrattamento: String?, // how the treatment ended

    @JsonProperty("CicloDurataSedute")
    var durataSedute: String?, // sessions duration

    @JsonProperty("CicloProssimaSeduta")
    var cicloProssimaSeduta: String?

    ) {

    // Returns a new Plan with the same field values. Every field is a String?, and strings cannot
    // be changed, so later edits to the var fields of either copy never affect the other. The
    // constructor has no default values, so adding a field to it stops this from compiling until
    // the field is copied here too.
    fun clone(): Plan {
        // Named arguments keep each value in its own slot. Positional order could silently swap
        // neighbouring String? fields.
        return Plan(
            id = id,
            pianipersonId = pianipersonId,
            comunepersonId = comunepersonId,
            comuneworkerId = comuneworkerId,
            operatorName = operatorName,
            operatorSurname = operatorSurname,
            seduteevaluationId = seduteevaluationId,
            sedutescoliosievaluationId = sedutescoliosievaluationId,
            sedutealgieevaluationId = sedutealgieevaluationId,
            pianimodelId = pianimodelId,
            data = data,
            numeropiano = numeropiano,
            frequenza = frequenza,
            minuti = minuti,
            note = note,
            noteinterne = noteinterne,
            pianiwizardId = pianiwizardId,
            createdAt = createdAt,
            createdBy = createdBy,
            updatedAt = updatedAt,
            updatedBy = updatedBy,
            lockVersion = lockVersion,
            noteconclusione = noteconclusione,
            classificazionePaziente = classificazionePaziente,
            dataFineCiclo = dataFineCiclo,
            conclusioneTrattamento = conclusioneTrattamento,
            durataSedute = durataSedute,
            cicloProssimaSeduta = cicloProssimaSeduta
        )
    }

}
