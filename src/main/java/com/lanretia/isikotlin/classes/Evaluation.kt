/*
 * Holds one evaluation record read from JSON by Jackson, with each constructor parameter tied to
 * its snake_case key by @JsonProperty. Every field is nullable, so an absent key leaves that
 * property null. Dates and identifiers stay raw strings, and only weight and height are typed as
 * Int. Only telemedicina, data and propostaFotoFineCura are var, so they can be changed after the
 * record is read.
 */
package com.lanretia.isikotlin.classes

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * As a data class, its equals and hashCode use every property, including the three var ones, so
 * changing them changes equality.
 */
data class Evaluation
(
    @JsonProperty("id") val id: String?,
    @JsonProperty("comuneperson_id") val comunepersonId: String?,
    @JsonProperty("cancella") val cancella: String?,
    @JsonProperty("telemedicina") var telemedicina: String?,
    @JsonProperty("data") var data: String?,
    @JsonProperty("comuneworker_id") val comuneworkerId: String?,
    @JsonProperty("comuneplace_id") val comuneplaceId: String?,
    @JsonProperty("peso_kg") val pesoKg: Int?,
    @JsonProperty("altezza_cm") val altezzaCm: Int?,
    @JsonProperty("proposta_foto_fine_cura") var propostaFotoFineCura: String?,
    @JsonProperty("medico_prescrittore") val medicoPrescrittore: String?,
    @JsonProperty("medico_prescrittore_specialita") val medicoPrescrittoreSpecialita: String?,
    @JsonProperty("medico_prescrittore_contatti") val medicoPrescrittoreContatti: String?,
    @JsonProperty("medico_prescrittore_visita_controllo") val medicoPrescrittoreVisitaControllo: String?,
    @JsonProperty("medico_prescrittore_chiesta_mail") val medicoPrescrittoreChiestaMail: String?,
    @JsonProperty("comuneprofessional_id") val comuneprofessionalId: String?,
    @JsonProperty("note") val note: String?,
    @JsonProperty("note_proposte_evoluzione") val noteProposteEvoluzione: String?,
    @JsonProperty("created_at") val created_At: String?,
    @JsonProperty("created_by") val created_By: String?,
    @JsonProperty("updated_at") val updatedAt: String?,
    @JsonProperty("updated_by") val updated_By: String?,

    )
