/*
 * A multipart form part that carries three extra header fields: a random UUID as the request id,
 * the fixed request type rfc_json, and a function id supplied by the caller.
 */
package com.sap.sapstore.http;

import java.util.UUID;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.content.ContentBody;

public class StoreFormBodyPart extends FormBodyPart {

	public static final String REQUEST_TYPE = "Request-Type";
	public static final String FUNCTION = "function";
	public static final String REQUEST_ID = "Request-Id";
	public static final String REQUEST_TYPE_VALUE = "rfc_json";
	
	private String functionID,requestID;
	
	private StoreFormBodyPart(String name, ContentBody body) {
		super(name,body);
	}
	
	public StoreFormBodyPart(String name, ContentBody body, String functionID) {
		this(name,body);
		this.functionID = functionID;
		// The request id and function id are assigned before the generate calls because those
		// methods read them when adding their fields.
		this.requestID = UUID.randomUUID().toString();
		generateRequestId();
		generateRequestType();
		generateFunctionId();
	}

	private void generateRequestId(){
		addField(REQUEST_ID, this.requestID);
	}
	
	private void generateRequestType(){
		addField(REQUEST_TYPE,REQUEST_TYPE_VALUE);
	}
	
	private void generateFunctionId(){
		addField(FUNCTION, this.functionID);
	}
	
	
}
