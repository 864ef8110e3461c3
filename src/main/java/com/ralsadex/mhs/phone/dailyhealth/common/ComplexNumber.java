package com.ralsadex.mhs.phone.dailyhealth.common;

/**
 * Immutable complex value; every operation returns a new object.
 */
public class ComplexNumber {
	private final double real;   // the real part
    private final double imag;   // the imaginary part

    /**
     * Create a new object with the given real and imaginary parts
     * @param real	
     * @param imag
     */
    public ComplexNumber(double real, double imag) {
        this.real = real;
        this.imag = imag;
    }
    
    // return string representation of this complex number
    /**
     * Return a string representation of the invoking Complex object 
     */
    @Override
    public String toString() {
        if (imag == 0) return real + "";
        if (real == 0) return imag + "i";
        if (imag <  0) return real + " - " + (-imag) + "i";
        return real + " + " + imag + "i";
    }

    /** 
     * Return abs/modulus/magnitude, Math.sqrt(real * real + imag * imag)
     */
    // return abs/modulus/magnitude and angle/phase/argument
    public double abs() { 
    	// hypot avoids the overflow and underflow that squaring large or tiny parts would cause.
    	return Math.hypot(real, imag); 
    }
    
    /** 
     * Return angle/phase/argument, normalized to be between -pi and pi 
     */
    public double arg() {
    	// The result lies in [-pi, pi]; for example (-1, 0) gives pi.
    	return Math.atan2(imag, real); 
    }

    /**
     * Return a new Complex object whose value is (this + b) 
     * @param b
     */
    public ComplexNumber add(ComplexNumber b) {
        ComplexNumber a = this;
        double real = a.real + b.real;
        double imag = a.imag + b.imag;
        return new ComplexNumber(real, imag);
    }

    /**
     * Return a new Complex object whose value is (this - b)  
     * @param b
     */
    public ComplexNumber subtract(ComplexNumber b) {
        ComplexNumber a = this;
        double real = a.real - b.real;
        double imag = a.imag - b.imag;
        return new ComplexNumber(real, imag);
    }

    /**
     * Return a new Complex object whose value is (this * b)      
     * @param b
     */
    public ComplexNumber multiply(ComplexNumber b) {
        ComplexNumber a = this;
        double real = a.real * b.real - a.imag * b.imag;
        double imag = a.real * b.imag + a.imag * b.real;
        return new ComplexNumber(real, imag);
    }

    /**
     * Scalar multiplication      
     * @param alpha
     * @return
     * 		alpha * this
     */
    public ComplexNumber scale(double alpha) {
        return new ComplexNumber(alpha * real, alpha * imag);
    }

    /**
     * Return a new Complex object whose value is the conjugate of this
     * e.g., a = a + bi, then a.Conj() = a - bi  
     */
    public ComplexNumber conjugate() { 
    	return new ComplexNumber(real, -imag);  
    }

    /**
     * Return a new Complex object whose value is the reciprocal of this
     * e.g., a = a + bi, a * b = 1, then a.reciprocal() = b
     */
    // return 1 / (a+bi)
    public ComplexNumber reciprocal() {
        double real = this.real;
        // Example: 1/(3+4i) = (3-4i)/25 = 0.12 - 0.16i. A zero value divides by zero and yields
        // NaN or infinity parts.
        double imag = -this.imag;
        double scale = real * real + imag * imag;
        return new ComplexNumber(real / scale, imag / scale);
    }

    // return real or imaginary part
    public double getReal() { return real; }
    public double getImag() { return imag; }

    // return a new Complex object whose value is (this / b)
    public ComplexNumber divide(ComplexNumber b) {
        ComplexNumber a = this;
        // Division by zero gives NaN or infinity parts rather than throwing.
        return a.multiply(b.reciprocal());
    }

    // return a new Complex object whose value is the complex exponential of this
    public ComplexNumber exp() {
        return new ComplexNumber(Math.exp(real) * Math.cos(imag), Math.exp(real) * Math.sin(imag));
    }

    // return a new Complex object whose value is the complex sine of this
    public ComplexNumber sin() {
        // sin(x+iy) = sin x cosh y + i cos x sinh y.
        return new ComplexNumber(Math.sin(real) * Math.cosh(imag), Math.cos(real) * Math.sinh(imag));
    }

    // return a new Complex object whose value is the complex cosine of this
    public ComplexNumber cos() {
        return new ComplexNumber(Math.cos(real) * Math.cosh(imag), -Math.sin(real) * Math.sinh(imag));
    }

    // return a new Complex object whose value is the complex tangent of this
    public ComplexNumber tan2() {
        // Near the zeros of cos, the parts become very large or infinite.
        return sin().divide(cos());
    }
    
    /**
     * Return a new Complex object whose value is the Complex sum of each items
     * @param b
     * @param c
     */
    public static ComplexNumber sum(ComplexNumber b, ComplexNumber c) {
    	// Same result as b.add(c).
    	double real = b.real + c.real;
        double imag = b.imag + c.imag;
        return new ComplexNumber(real, imag);
    }

    public static void main(String[] args) {
        ComplexNumber a = new ComplexNumber(5.0, 6.0);
        ComplexNumber b = new ComplexNumber(-3.0, 4.0);
        
        System.out.println("a            = " + a);
        System.out.println("b            = " + b);
        System.out.println("Re(a)        = " + a.getReal());
        System.out.println("Im(a)        = " + a.getImag());
        System.out.println("b + a        = " + b.add(a));
        System.out.println("a - b        = " + a.subtract(b));
        System.out.println("a * b        = " + a.multiply(b));
        System.out.println("b * a        = " + b.multiply(a));
        System.out.println("a / b        = " + a.divide(b));
        System.out.println("(a / b) * b  = " + a.divide(b).multiply(b));
        System.out.println("conj(a)      = " + a.conjugate());
        System.out.println("|a|          = " + a.abs());
        System.out.println("tan(a)       = " + a.tan2());
    }
}
