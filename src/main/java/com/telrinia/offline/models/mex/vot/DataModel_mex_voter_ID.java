/*
 * Holds fifteen nullable string fields, filled through setters or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel stores strings by position and not by name; CREATOR hands that constructor to Android's
 * unparceling. houseFull reports whether every field has been set, while the overridden name,
 * document number and unstructured-text getters all return null.
 */
package com.telrinia.offline.models.mex.vot;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrinia.offline.models.ocr.OcrModel;

public class DataModel_mex_voter_ID implements Parcelable,OcrModel{

	/**
	 * These fields are package-private, so classes in the same package can read and write them
	 * directly, bypassing the setters.
	 */
	String nombre;
	String dob;
	String sex;
	String street_exterior_interior_number;
	String neighborhood_ZIP_Code;
	String city_State;
	String clave_de_elector;
	String curp;
	String ano_de_registro;
	String estado;
	String municipio;
	String seccion;
	String localidad;
	String emision;
	String vigencia;
	
	public DataModel_mex_voter_ID(){
		
	}
	
	/**
	 * Reads the fields back in exactly the order writeToParcel writes them; adding, removing or
	 * moving a field on one side only shifts every later value into the wrong field.
	 */
	protected DataModel_mex_voter_ID(Parcel in) {
		this.nombre = in.readString();
		this.dob = in.readString();
		this.sex = in.readString();
		this.street_exterior_interior_number = in.readString();
		this.neighborhood_ZIP_Code = in.readString();
		this.city_State = in.readString();
		this.clave_de_elector = in.readString();
		this.curp = in.readString();
		this.ano_de_registro = in.readString();
		this.estado = in.readString();
		this.municipio = in.readString();
		this.seccion = in.readString();
		this.localidad = in.readString();
		this.emision = in.readString();
		this.vigencia = in.readString();
	}

	/**
	 * Android calls createFromParcel to rebuild an instance; newArray only allocates an array of
	 * the given size filled with nulls.
	 */
	public static final Creator<DataModel_mex_voter_ID> CREATOR = new Creator<DataModel_mex_voter_ID>() {
		@Override
		public DataModel_mex_voter_ID createFromParcel(Parcel in) {
			return new DataModel_mex_voter_ID(in);
		}

		@Override
		public DataModel_mex_voter_ID[] newArray(int size) {
			return new DataModel_mex_voter_ID[size];
		}
	};

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	/**
	 * Always null, so this model offers no raw text through the overridden accessor.
	 */
	@Override
	public String get_unstructured_text() {
		return null;
	}

	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getStreet_exterior_interior_number() {
		return street_exterior_interior_number;
	}
	public void setStreet_exterior_interior_number(
			String street_exterior_interior_number) {
		this.street_exterior_interior_number = street_exterior_interior_number;
	}
	public String getNeighborhood_ZIP_Code() {
		return neighborhood_ZIP_Code;
	}
	public void setNeighborhood_ZIP_Code(String neighborhood_ZIP_Code) {
		this.neighborhood_ZIP_Code = neighborhood_ZIP_Code;
	}
	public String getCity_State() {
		return city_State;
	}
	public void setCity_State(String city_State) {
		this.city_State = city_State;
	}
	public String getClave_de_elector() {
		return clave_de_elector;
	}
	public void setClave_de_elector(String clave_de_elector) {
		this.clave_de_elector = clave_de_elector;
	}
	public String getCurp() {
		return curp;
	}
	public void setCurp(String curp) {
		this.curp = curp;
	}
	public String getAno_de_registro() {
		return ano_de_registro;
	}
	public void setAno_de_registro(String ano_de_registro) {
		this.ano_de_registro = ano_de_registro;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getMunicipio() {
		return municipio;
	}
	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}
	public String getSeccion() {
		return seccion;
	}
	public void setSeccion(String seccion) {
		this.seccion = seccion;
	}
	public String getLocalidad() {
		return localidad;
	}
	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}
	public String getEmision() {
		return emision;
	}
	public void setEmision(String emision) {
		this.emision = emision;
	}
	public String getVigencia() {
		return vigencia;
	}
	public void setVigencia(String vigencia) {
		this.vigencia = vigencia;
	}

	@Override
	public String toString() {
		// Prints all fifteen fields in full, and a field that was never set shows as "null".
		return "DataModel_mex_voter_ID [nombre=" + nombre + ", dob=" + dob + ", sex=" + sex
				+ ", street_exterior_interior_number="
				+ street_exterior_interior_number + ", neighborhood_ZIP_Code="
				+ neighborhood_ZIP_Code + ", city_State=" + city_State
				+ ", clave_de_elector=" + clave_de_elector + ", curp=" + curp
				+ ", ano_de_registro=" + ano_de_registro + ", estado=" + estado
				+ ", municipio=" + municipio + ", seccion=" + seccion
				+ ", localidad=" + localidad + ", emision=" + emision
				+ ", vigencia=" + vigencia + "]";
	}
	
	public boolean houseFull(){
		// True only when all fifteen fields are non-null; an empty string still counts as set. For
		// example, setting fourteen fields and leaving sex null yields false.
		if (	ano_de_registro  != null && city_State != null && clave_de_elector != null && curp != null && dob != null && emision != null && estado != null && localidad != null && municipio != null && neighborhood_ZIP_Code != null && nombre  != null && seccion != null && street_exterior_interior_number != null && vigencia != null && sex != null) {
			return true;
		}
		return false;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	@Override
	public int describeContents() {
		// Zero marks that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// This order is the wire format and must match the Parcel constructor field by field;
		// writeString accepts null, and readString returns it as null.
		parcel.writeString(nombre);
		parcel.writeString(dob);
		parcel.writeString(sex);
		parcel.writeString(street_exterior_interior_number);
		parcel.writeString(neighborhood_ZIP_Code);
		parcel.writeString(city_State);
		parcel.writeString(clave_de_elector);
		parcel.writeString(curp);
		parcel.writeString(ano_de_registro);
		parcel.writeString(estado);
		parcel.writeString(municipio);
		parcel.writeString(seccion);
		parcel.writeString(localidad);
		parcel.writeString(emision);
		parcel.writeString(vigencia);
	}

	@Override
	public String getDocument_number() {
		return null;
	}

	@Override
	public String getGiven_name() {
		return null;
	}

	@Override
	public String getSurname() {
		return null;
	}

}
