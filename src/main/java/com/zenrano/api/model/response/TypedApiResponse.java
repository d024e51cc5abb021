/*
 * Carries an API result together with a typed model. The model constructor marks the response
 * successful, while the boolean, Error and Exception constructors defer to the parent and leave
 * the model null.
 */
package com.zenrano.api.model.response;

public class TypedApiResponse<T> extends ApiResponse
{

    private T model = null;

    public TypedApiResponse(boolean success)
    {
        super(success);
    }

    public TypedApiResponse(Error error)
    {
        super(error);
    }

    public TypedApiResponse(Exception exception)
    {
        super(exception);
    }

    public TypedApiResponse(T model)
    {
        this.model = model;
        this.success = true;
    }

    public T getModel()
    {
        return model;
    }

    public void setModel(T model)
    {
        this.model = model;
    }
}
